package com.bravirel.creditassitant.activity;

import android.content.Intent;

import com.bravirel.creditassitant.util.AppExitHelper;

/**
 * If the pass check succeeds, it optionally opens LoadingActivity, finishes, then runs
 * AppExitHelper prepare, exit and reset in that order. Otherwise it shows the next step.
 */
final class PassAliasCheckTask implements Runnable {
	
	final ShowPassAliasActivity activity;
	
	PassAliasCheckTask(ShowPassAliasActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (ShowPassAliasActivity.isPassChecked(activity)) {
			if (activity.openLoading) {
		  	    Intent intent = new Intent(activity, LoadingActivity.class);
		  	    activity.startActivity(intent);
			}
			activity.finish();
			AppExitHelper.prepare();
			AppExitHelper.exit(activity);
			AppExitHelper.reset();
		} else {
			activity.showNext();
		}
	}
}
