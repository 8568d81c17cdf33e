/*
 * Handles the time picked for a customer's reminder. It shows the time on the detail screen and
 * stores the alarm time on the customer in both the cache and the database. It then records an
 * action of type 3, starts the timing alarm and shows the alarm mark. The customer's checked and
 * displayed flags are cleared along with the new time.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.service.TimingService;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DateFormatter;
import com.bravirel.creditassitant.util.TimeSelectListener;

import java.util.Calendar;

final class AlarmSetListener implements TimeSelectListener{

    final CustomerDetailActivity activity;

    AlarmSetListener(CustomerDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onTimeSelected(String s, Calendar calendar) {
        activity.alarmTimeView.setText(s);
        activity.alarmTimeView.setTextColor(activity.getResources().getColor(R.color.text_color_final));
        activity.customer.setAlarmTime(calendar.getTimeInMillis());
        activity.customer.setHasChecked(false);
        activity.customer.setIsDisplayed(false);
        activity.customer.setUpdateTime(System.currentTimeMillis());
        // The cache is updated before the database write, so both get the same customer object
        // with the new alarm fields.
        CustomerManager.getInstance().updateCache(activity.customer);
        CustomerManager.getInstance();
        CustomerManager.getCustomerDao(activity.getBaseContext()).updateCustomer(activity.customer);
        Action action = new Action(activity.customer.getCustomerId(), 3);
        // The action content is the picked time formatted with DateFormatter.minuteFormat, not the
        // display string s shown above.
        action.setContent(DateFormatter.minuteFormat.format(calendar.getTime()));
        CustomerManager.getInstance();
        // The value returned by getActionRecorder is not kept, and record is then called
        // statically on ActionRecorder.
        CustomerManager.getActionRecorder(activity);
        ActionRecorder.record(action);
        TimingService.startAlarm(activity, true);
        CustomToast.showAnchoredToast(activity, "设置提醒", activity.toastAnchor);
        activity.alarmMark.setVisibility(View.VISIBLE);
    }
}
