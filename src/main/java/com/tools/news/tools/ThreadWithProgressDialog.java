/*
 * Run must be called on a thread with a looper, normally the main thread, since it builds and
 * shows a dialog. The only shared state is the one-element cancelled array, which lets the posted
 * end of the task see a cancel that happened while it ran. The boolean results of the task methods
 * are not read.
 */
package com.tools.news.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.tools.news.view.ThreadDialog;

/**
 * Shows a ThreadDialog while a task's TaskMain runs on a background thread, then dismisses it and
 * calls OnTaskDone on the main thread. Cancelling the dialog calls OnTaskDismissed instead.
 */
public class ThreadWithProgressDialog {

	public void Run(Context context, final ThreadWithProgressDialogTask task, String message) {
		final ThreadDialog dialog = new ThreadDialog(context);
		// Set on the main thread only (the cancel listener and the posted end of the task).
		final boolean[] cancelled = { false };
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelled[0] = true;
				task.OnTaskDismissed();
			}
		});
		dialog.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.TaskMain();
				// Posted even after a cancel: TaskMain cannot be stopped and runs to its end, and
				// the check below then skips both dismiss and OnTaskDone.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled[0]) {
							dialog.dismiss();
							task.OnTaskDone();
						}
					}
				});
			}
		}).start();
	}
}
