/*
 * Stand-in for the platform's billing SDK (cn.cmgame.billing.api.GameInterface), which is not
 * available here. It holds only the members that the game calls. Billing answers UNPAID unless a
 * test's own call sets the answer; exit always confirms.
 */
package cn.cmgame.billing.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GameInterface {

	public static final int PAID = 1;
	public static final int UNPAID = 2;

	private static int billingAnswer = UNPAID;
	private static boolean musicEnabled = true;

	/** Answer of a billing request. */
	public interface IPayCallback {
		void onResult(int result, String billingIndex);
	}

	/** Answer of the exit dialog. */
	public interface ExitConfirmCallback {
		void onConfirm();
	}

	/** For tests only: what the next billing requests answer. */
	public static void setBillingAnswer(int answer) {
		billingAnswer = answer;
	}

	/** For tests only: the platform's music setting. */
	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	public static void initializeApp(Context context) {
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	/** Answers later on the main thread, as a billing screen would. */
	public static void doBilling(Context context, boolean useSms, boolean repeated,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		final int answer = billingAnswer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(answer, billingIndex);
			}
		});
	}

	public static void exit(Context context, final ExitConfirmCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onConfirm();
			}
		});
	}

	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "More games", Toast.LENGTH_SHORT).show();
	}
}
