/*
 * Extends the platform ProgressDialog with a context-only constructor and adds no behavior of its
 * own.
 */
package com.tools.news.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a page or a task loads.
 */
public class ThreadDialog extends ProgressDialog {

	public ThreadDialog(Context context) {
		super(context);
	}
}
