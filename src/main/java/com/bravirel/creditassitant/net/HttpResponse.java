/*
 * Adapts ProgressTask to one no-argument doInBackground and passes the outcome to a single
 * TaskCallback after the base post-execute handling. The three setter names all set that same
 * callback, and the last call wins.
 */
package com.bravirel.creditassitant.net;

import android.content.Context;

/**
 * Base of the request tasks. doInBackground() returns 0 when the exchange worked and -1 when it
 * failed; the callback then gets notifyTaskFinished(this) or notifyFinished().
 */
public abstract class HttpResponse extends ProgressTask {
	protected boolean showProgress = true;
	private TaskCallback callback;

	public HttpResponse(Context context) {
		super(context);
	}

	protected abstract Object doInBackground();

	/**
	 * The response body, or null when nothing was received.
	 */
	public abstract String getResponse();

	@Override
	protected final Object doInBackground(Object... params) {
		return doInBackground();
	}

	public String getContent() {
		return getResponse();
	}

	public String getBody() {
		return getResponse();
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		// setShowLoading changes only the dialog, while this also records the choice in
		// showProgress.
		setShowDialog(showProgress);
	}

	public void setShowLoading(boolean showLoading) {
		setShowDialog(showLoading);
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public void setListener(TaskCallback callback) {
		this.callback = callback;
	}

	public void setOnResultListener(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (callback == null) {
			return;
		}
		// Only Integer 0 and -1 are matched; null, a Long or any other value reaches no callback
		// method.
		if (Integer.valueOf(0).equals(result)) {
			callback.notifyTaskFinished(this);
		} else if (Integer.valueOf(-1).equals(result)) {
			callback.notifyFinished();
		}
	}
}
