/*
 * A dialog styled by R.style.Dialog that shows an indeterminate progress bar and a text line
 * updated by setMessage.
 */
package com.bravirel.creditassitant.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

/**
 * 
 * 自定义Dialog
 * 
 */
public final class WaitingDialog extends Dialog {
	private TextView messageView;

	public WaitingDialog(Context context) {
		super(context, R.style.Dialog);
	}

	/**
	 * messageView is assigned only in onCreate, so this must not be called before the dialog has
	 * been created.
	 */
	public final void setMessage(CharSequence message) {
		Log.i("waiting", "msg:"+message);
		messageView.setText(message);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById, or both views would be missing.
		setContentView(R.layout.waiting_dialog);
		ProgressBar waitingProgress = (ProgressBar) findViewById(R.id.waiting_progress);
		waitingProgress.setIndeterminate(true);
		messageView = (TextView) findViewById(R.id.waiting_message);
		super.onCreate(savedInstanceState);
	}
}
