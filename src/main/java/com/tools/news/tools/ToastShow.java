/*
 * Both public methods differ only in duration and lead into show.
 */
package com.tools.news.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: off the main thread the toast is posted to the main looper.
 */
public class ToastShow {

	public static void shortMessage(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void longMessage(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String message, final int duration) {
		// Toast.makeText needs a looper thread; on a plain background thread myLooper() is null,
		// so the toast is posted to the main looper and the context is held until it runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, duration).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}
