/*
 * Receives the exchange list built by AwardLoadThread on the handler's thread and installs it in
 * the activity's list view.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class AwardHandler extends Handler {
	final AwardExchangeActivity activity;

	AwardHandler(AwardExchangeActivity awardExchangeActivity) {
		super();
		activity = awardExchangeActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
        // Loading is dismissed for every message, before the code is examined. The list is adopted
        // only for code 57, the code AwardLoadThread sends. An adapter is built only when the list
        // is non-empty, so an empty result leaves the previous adapter in place.
        AwardExchangeActivity.dismissLoading();
        switch (msg.what) {
        case 57:
			activity.items = (List) msg.obj;
			if(activity.items!=null && !activity.items.isEmpty()){
				activity.adapter = new AwardExchangeAdapter
						(
						activity, activity, activity.items);
				activity.listView.setAdapter(activity.adapter);
			}
            break;
        default :
            break;
        }
    }
}
