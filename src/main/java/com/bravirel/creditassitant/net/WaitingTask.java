/*
 * Base for tasks that show a WaitingDialog and report import progress as a count.
 */
package com.bravirel.creditassitant.net;

import android.content.Context;

import java.util.Arrays;

import com.bravirel.creditassitant.log.DebugLog;

public abstract class WaitingTask extends HttpResponse {

	public WaitingTask(Context context) {
		super(context);
		showProgress = false;
	}

	@Override
	protected final WaitingDialog createDialog() {
		return new WaitingDialog(context);
	}

	/**
	 * 进度更新时表现
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		// values[0] must be an int[] of at least two items, current then total: {3, 10} shows
		// 正在导入(3/10).
		int[] t = (int[]) values[0];
		DebugLog.info("waitingvalues" + Arrays.toString(t));
		setMessage("正在导入(" + t[0] + "/" + t[1] + ")");
	}
}
