/*
 * AsyncTask base that shows a WaitingDialog with a loading message in onPreExecute and dismisses
 * it when the task completes or is cancelled. Cancelling the dialog goes to TaskCancelListener,
 * which sets userCancelled, calls goBack if backOnCancel is set, and by default cancels the task.
 * Subclasses supply doInBackground and may override createDialog.
 */
package com.bravirel.creditassitant.net;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

/***************************************************************************
 * 通用进度栏任务
 * 
 **/
public abstract class ProgressTask extends AsyncTask {

	private static final String TAG = ProgressTask.class.getSimpleName();
	protected Context context;
	protected Resources resources;
	TaskListener listener;
	private WaitingDialog dialog;
	/**
	 * 加载中提示语,默认"连接服务器，请等待.."
	 */
	private String loadingMessage;
	boolean backOnCancel = false;
	boolean cancelOnDismiss = true;
	private boolean dialogCancelable = true;
	boolean userCancelled;
	private boolean showDialog = true;

	public ProgressTask(Context context) {
		this.backOnCancel = false;
		this.context = context;
		this.resources = context.getResources();
		this.loadingMessage = "连接服务器，请等待..";
	}

	/**
	 * The reference is cleared only after a dismiss, so a dialog that is not showing is kept and
	 * stops onPreExecute from creating a new one.
	 */
	private void dismissDialog() {
		try {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Safe to call before or during execution: a live dialog is updated at once, otherwise the
	 * text is used when the dialog is shown.
	 */
	public final void setMessage(String message) {
		this.loadingMessage = message;
		if (dialog != null) {
			dialog.setMessage(loadingMessage);
		}
	}

	public final void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public final boolean isUserCancelled() {
		return userCancelled;
	}

	public final void goBack() {
		if (context instanceof Activity) {
			((Activity) context).onBackPressed();
		}
	}

	protected WaitingDialog createDialog() {
		return new WaitingDialog(context);
	}

	protected void onCancelled() {
		dismissDialog();
	}

	protected void onPostExecute(Object result) {
		dismissDialog();
	}

	protected void onPreExecute() {
		super.onPreExecute();

		// setShowDialog must be called before execute, since the flag is read only here.
		if (showDialog) {
			try {
				if (dialog == null) {
					dialog = createDialog();
					dialog.setCancelable(dialogCancelable);
					dialog.setOnCancelListener(new TaskCancelListener(this));
					if (!dialog.isShowing()) {
						dialog.show();
						dialog.setMessage(loadingMessage);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

}
