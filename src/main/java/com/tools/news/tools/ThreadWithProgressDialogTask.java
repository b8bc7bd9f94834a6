/*
 * The boolean each method returns is not read by ThreadWithProgressDialog, so its value has no
 * effect there.
 */
package com.tools.news.tools;

/**
 * A job run by ThreadWithProgressDialog: TaskMain on a background thread, then OnTaskDone on the
 * main thread, or OnTaskDismissed when the user cancels the dialog first.
 */
public interface ThreadWithProgressDialogTask {
	boolean TaskMain();

	boolean OnTaskDone();

	boolean OnTaskDismissed();
}
