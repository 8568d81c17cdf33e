package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.CustomerDao;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DialogUtil;
import com.bravirel.creditassitant.widget.OnIndexChangedListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles the pick of a progress stage on the customer detail screen. It saves the stage, records
 * an action, and then either calls refreshProgress or continues with order-sync handling.
 */
final class ProgressChangeListener implements OnIndexChangedListener {

    final CustomerDetailActivity activity;

    ProgressChangeListener(CustomerDetailActivity customerdetailactivity) {
        super();
        activity = customerdetailactivity;
    }

    @Override
    public final void onIndexChanged(int i) {
        // An index outside progressStages is only logged. Nothing is saved, recorded or reported.
        if (i < 0 || i >= activity.progressStages.length) {
            Log.e("CustomerDetailActivity", (new StringBuilder()).append("wrong index").append(i).toString());
            return;
        }
        MobclickAgent.onEvent(RongApplication.instance, "cdt_progress_succeed");
        activity.customer.setProgress(activity.progressStages[i]);
        Log.i("CustomerDetailActivity", (new StringBuilder()).append("progress changed: ").append(activity.customer.getName())
                .append(activity.customer.getProgress()).toString());
        CustomerManager.getInstance();
        CustomerDao customerdao = CustomerManager.getCustomerDao(activity);
        // The update time is set before the row is written, so both the database row and the cache
        // carry it.
        activity.customer.setUpdateTime(System.currentTimeMillis());
        customerdao.updateCustomer(activity.customer);
        CustomerManager.getInstance().updateCache(activity.customer);
        // Action type 6 stores the new stage name as its content.
        Action action = new Action(activity.customerId, 6);
        action.setContent(activity.customer.getProgress());
        CustomerManager.getInstance();
        CustomerManager.getActionRecorder(activity);
        ActionRecorder.record(action);
        // The order-sync path runs only when sync is enabled, has not been declined, and the
        // customer came from an order. Otherwise refreshProgress runs instead.
        if (!activity.orderSyncEnabled || activity.orderSyncDeclined || !activity.fromOrder) {
            activity.refreshProgress();
            return;
        }
        // These three stages go straight to syncOrderStatus. Any other stage first shows a confirm
        // dialog and reaches syncOrderStatus only through DetailWindowYesListener.
        if (activity.customer.getProgress().equals("潜在客户")) {
            activity.syncOrderStatus(activity.customer.getProgress());
            return;
        }
        if (activity.customer.getProgress().equals("意向客户")) {
            activity.syncOrderStatus(activity.customer.getProgress());
            return;
        }
        if (activity.customer.getProgress().equals("进件客户")) {
            activity.syncOrderStatus(activity.customer.getProgress());
            return;
        } else {
            MobclickAgent.onEvent(RongApplication.instance, "Detail_window_trigger");
            DialogUtil.showConfirmDialog(activity, new DetailWindowYesListener(this));
            return;
        }
    }
}
