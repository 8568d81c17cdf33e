/*
 * Deletes the customer open in AddCustomerActivity when the IntListener fires, whatever index it
 * receives. The customer, their follow records and their reminders are removed locally. The id is
 * queued in preferences for the cloud sync started next, and the screen closes.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.FollowRecords;
import com.bravirel.creditassitant.model.Reminders;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.IntListener;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 删除客户回调接口
 */
final class CustomerDeleteCallback implements IntListener {
    final AddCustomerActivity activity;

    CustomerDeleteCallback(AddCustomerActivity addcustomeractivity) {
        this.activity = addcustomeractivity;
    }

    @Override
    public final void onIndex(int i) {
        // Removing follow records and the customer sits between beginUpdate and endUpdate.
        // Reminders are deleted after that bracket.
        CustomerManager.getInstance().beginUpdate(activity);
        FollowRecords.deleteForCustomer(activity.customerId);
        CustomerManager.getInstance().removeCustomer(activity.customerId);
        CustomerManager.getInstance().endUpdate(activity);
        Reminders.deleteForCustomer(activity.customerId);
        activity.customer.getTel();
        CustomerManager.getInstance().needReload = true;
        String s = PrefsHelper.getInstance(activity).getString("pre_key_delete_ids");
        // Ids build up as a comma-and-space list: a missing or empty value becomes "c1", then "c1"
        // grows to "c1, c2".
        if (s == null || s.length() == 0)
            s = activity.customerId;
        else
            s = (new StringBuilder(String.valueOf(s))).append(", ").append(activity.customerId).toString();
        PrefsHelper.getInstance(activity).putString("pre_key_delete_ids", s);
        CloudHelper.startSync(activity);
        activity.finish();
        MobclickAgent.onEvent(RongApplication.instance, "add_delete");
    }
}
