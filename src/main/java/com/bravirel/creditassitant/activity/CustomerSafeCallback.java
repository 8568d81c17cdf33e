/*
 * Handles the confirmation from the customer safety screen. Whatever index arrives, it wipes all
 * locally managed customers, shows the clear-success message on the activity, then calls
 * CloudHelper.finishAll.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.IntListener;

/**
 * 客户安全回调，清除客户信息并提示
 * 
 */
class CustomerSafeCallback implements IntListener {

    CustomerSafeCallback(CustomerSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndex(int index) {
        CustomerManager.getInstance().clearAll();
        activity.showMessage(R.string.safe_clear_success);
        CloudHelper.finishAll();
    }

    final CustomerSafeActivity activity;

}
