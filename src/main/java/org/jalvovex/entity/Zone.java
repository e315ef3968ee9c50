/*
 * Rectangular scoring area with a point value and a frame timer; the constructor turns width and
 * height into right and bottom edges.
 */
package org.jalvovex.entity;

public class Zone {
	public boolean active = false;
	public int gained;
	public int left;
	public int right;
	public int top;
	public int bottom;
	public int value;
	public int timer;
	public Zone(int val, int life, int l, int t, int w, int h) {
		value = val;
		timer = life;
		left = l;
		top = t;
		right = l + w;
		bottom = t + h;
	}
}
