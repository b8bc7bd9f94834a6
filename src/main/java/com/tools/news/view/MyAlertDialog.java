/*
 * Wraps a plain Dialog holding the my_alert_dialog layout. builder() must run first, because it
 * inflates the view and creates the dialog that the setters and show() use; a setter called before
 * it throws a NullPointerException. Every builder() call starts a fresh dialog.
 */
package com.tools.news.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tools.news.R;

/**
 * A dialog with a title, a message and the buttons given; a button runs its listener and closes
 * the dialog. Use: new MyAlertDialog(context).builder().setTitle(..).setMsg(..)...show().
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_pos;
	private Button btn_neg;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		// Inflated without a parent, so the root's layout_ attributes are ignored and the dialog
		// window sizes the view.
		View view = LayoutInflater.from(context).inflate(R.layout.my_alert_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.my_alert_dialog_title);
		txt_msg = (TextView) view.findViewById(R.id.my_alert_dialog_msg);
		btn_pos = (Button) view.findViewById(R.id.my_alert_dialog_positive);
		btn_neg = (Button) view.findViewById(R.id.my_alert_dialog_negative);
		dialog = new Dialog(context);
		// Must precede setContentView on the dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public MyAlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		// Made visible here whatever its state in the layout, so calling a button's setter is
		// enough to display it.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss, while the dialog is still showing; a null
				// listener throws on the tap, not when it is set.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
