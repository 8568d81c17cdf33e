/*
 * Finds and closes screens tracked in the shared AppGlobals.openActivities list, and runs the step
 * after an order feedback is chosen. openFeedbackDetail closes any open customer-detail and
 * feedback screens, stores and records the chosen state, refreshes customer data, reports the
 * event, and then opens a new customer-detail screen for the order. Screens are matched by exact
 * class name, so subclasses of the requested class never match.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravirel.creditassitant.activity.CustomerDetailActivity;
import com.bravirel.creditassitant.activity.OrderFeedBackActivity;
import com.bravirel.creditassitant.domain.OrderState;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActivityHelper {

    /**
     * Returns the first tracked activity whose runtime class is exactly cls, or null when none is
     * open.
     */
    public static Activity findActivity(Class<?> cls) {
        for (int i = 0; i < AppGlobals.openActivities.size(); i++) {
            Activity act = (Activity) AppGlobals.openActivities.get(i);
            if (cls.getName().equals(act.getClass().getName())) {
                return act;
            }
        }
        return null;
    }

    /**
     * The state is looked up from stateTag twice. Its getRyjTitle value becomes the global
     * feedback progress, and its getBdTitle value becomes both the recorded action content and the
     * analytics value. CustomerManager is cleared before it is refreshed, and the new screen
     * receives orderId under "extra_customer_id".
     */
    public static void openFeedbackDetail(Context context, String orderId, String stateTag) {
        finishActivities(CustomerDetailActivity.class);

        finishActivities(OrderFeedBackActivity.class);

        AppGlobals.feedbackProgress = OrderState.getStateFromTag(stateTag).getRyjTitle();
        String state = OrderState.getStateFromTag(stateTag).getBdTitle();
        Action action = new Action(orderId, 7);
        action.setContent(state);
        CustomerManager.clear();
        CustomerManager.refresh(context);
        ActionRecorder.record(action);
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("反馈点击", state);
        AnalyticsUtil.onEvent("Feedback_confirm", eventMap);
        ToastUtil.showToast("反馈成功");

        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("extra_customer_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Matches are gathered first and finished in a second pass, so that finishing an activity
     * cannot disturb the index scan of openActivities.
     */
    private static void finishActivities(Class<?> cls) {
        List<Activity> actList = new ArrayList<Activity>();
        for (int i = 0; i < AppGlobals.openActivities.size(); i++) {
            if (cls.getName().equals(((Activity) AppGlobals.openActivities.get(i)).getClass().getName())) {
                actList.add((Activity) AppGlobals.openActivities.get(i));
            }
        }
        for (int i = 0; i < actList.size(); i++) {
            actList.get(i).finish();
        }
    }
}
