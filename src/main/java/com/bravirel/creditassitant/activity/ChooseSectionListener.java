/*
 * Reacts to a section pick in ChooseCustomerActivity. It stores the index, retitles the screen
 * with that section's name, reruns filtering, item building and list refresh, then logs the chosen
 * name as an analytics event.
 */
package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.util.AnalyticsUtil;
import com.bravirel.creditassitant.widget.OnItemIndexListener;

import java.util.HashMap;

final class ChooseSectionListener implements OnItemIndexListener {
	final ChooseCustomerActivity activity;
	
    ChooseSectionListener(ChooseCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemIndexChanged(int i) {
        Log.i("ChooseCustomerActivity", (new StringBuilder("action id:")).append(i).toString());
        // i must index into sections; both the title and the event read the name through the
        // stored sectionIndex.
        activity.sectionIndex = i;
        activity.titleBar.setTitle(activity.sections[activity.sectionIndex]);
        activity.filterCustomers();
        activity.buildListItems();
        activity.refreshList();
        HashMap hashmap = new HashMap();
        hashmap.put("选择项", activity.sections[activity.sectionIndex]);
        AnalyticsUtil.onEvent("ccm_section", hashmap);
    }
}
