/*
 * Shows a modal Android alert with a fixed title, a warning icon, the given message and one button
 * with no listener.
 */
package org.jalvovex.logic;

import android.app.AlertDialog;
import android.content.Context;

public class AlertHelper {
	public static void show2(final Context context, final String mess) {
		new AlertDialog.Builder(context).setTitle("\u63d0\u793a")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(mess)
				.setPositiveButton("\u786e\u5b9a", null).show();
	}
}
