/*
 * A themed dialog with a spinning progress wheel, a message line and a close button, all inflated
 * from one layout. The wheel is started at construction and on each show, and stopped on cancel or
 * dismiss. Callers choose whether the close button appears by passing a listener or null.
 */
package com.bellaza.invoice.ui.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.invoice.R;

public class LoadingDialog extends Dialog {
	private Context context;
	private ProgressWheel progressWheel;
	private ImageButton closeButton;
	private TextView messageView;

	@SuppressLint("InflateParams")
	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		// Inflated with no parent; layout params are supplied when the content view is set below.
		View dialogView = LayoutInflater.from(this.context).inflate(R.layout.view_dialog_loading, null);

		LinearLayout dialog = (LinearLayout) dialogView.findViewById(R.id.dialog_loading);
		progressWheel = (ProgressWheel) dialogView.findViewById(R.id.progressWheel_dialog_loading);
		messageView = (TextView) dialogView.findViewById(R.id.message_dialog_loading);
		closeButton = (ImageButton) dialogView.findViewById(R.id.closeButton_dialog_loading);
		progressWheel.startSpinning();

		// Dialog themes may have no action bar, in which case this is null and nothing is hidden.
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.hide();// 隐藏标题栏
		}

		setContentView(dialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

	}

	/**
	 * Passing null hides the close button; any listener makes the button visible and handles its
	 * click.
	 */
	public void setCloseListener(View.OnClickListener listener) {
		if (listener == null) {
			this.closeButton.setVisibility(View.GONE);
		} else {
			this.closeButton.setOnClickListener(listener);
			this.closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The message view becomes visible on the first call and stays visible for later messages.
	 */
	public void setMessage(String message) {
		this.messageView.setText(message);
		this.messageView.setVisibility(View.VISIBLE);
	}

	public void setShowProgress(boolean visibility) {
	}

	@Override
	public void cancel() {
		super.cancel();
		// The wheel is stopped after the dialog closes, so a cancelled dialog does not keep
		// animating.
		this.progressWheel.stopSpinning();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Dismiss stops the wheel the same way cancel does, whichever path closes the dialog.
		this.progressWheel.stopSpinning();
	}
	
	@Override
	public void show() {
		super.show();
		// Restarts the wheel that cancel or dismiss stopped, so the same dialog can be shown
		// again.
		this.progressWheel.startSpinning();
	}

}
