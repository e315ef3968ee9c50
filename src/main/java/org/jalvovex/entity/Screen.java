/*
 * Play-area bounds; maxY is static, shared by every instance.
 */
package org.jalvovex.entity;

public class Screen
{
	public int maxX;
	public static int maxY;
	public int minX;
	public int minY;
	public Screen(int minx, int miny, int maxx, int maxy)
	{
		maxX = maxx;
		maxY = maxy;
		minX = minx;
		minY = miny;
	}
}
