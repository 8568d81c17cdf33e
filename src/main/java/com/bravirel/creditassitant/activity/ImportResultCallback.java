/*
 * Completes the contact import once the upload task reports back. It marks everything imported
 * when every queued item was counted, shows how many customers were imported, re-sorts the
 * customer list and closes the activity.
 */
package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.CallLogUtil;
import com.bravirel.creditassitant.util.CustomToast;

final class ImportResultCallback implements TaskCallback {
	final ImportContactActivity activity;

	ImportResultCallback(ImportContactActivity importContactActivity) {
		this.activity = importContactActivity;
	}

	@Override
	public final void notifyFinished() {
		
	}

	@Override
	public final void notifyTaskFinished(HttpResponse response) {
		// markAllImported runs only when the count equals the list size exactly, so a partial
		// import leaves items unmarked.
		if (activity.importedCount == activity.importList.size()) {
			activity.markAllImported();
		}
		CustomToast.createToast(activity,
				"成功导入" + activity.importedCount + "个客户", 1)
				.show();
		Log.i("ImportContactActivity",
				"after insert: "
						+ activity.customers.size());
		// The shared customers list is sorted in place before the activity closes.
		CallLogUtil.sortCustomers(activity.customers);
		activity.finish();
		CloudHelper.onActivityFinished(activity);
	}
}
