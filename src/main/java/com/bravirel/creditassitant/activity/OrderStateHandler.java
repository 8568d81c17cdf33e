/*
 * Applies server results to the customer detail screen, with handleMessage running on the thread
 * that created the handler. Message 101 carries a FeedBackState from FetchOrderCallback. Its raw
 * status is shown, sent to analytics and recorded as an action of type 7, and its mapped title
 * goes to applyOrderStage. Message 102 comes from SetStatusCallback and sets a label for status
 * codes 10, 120 and 150.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bravirel.creditassitant.domain.FeedBackState;
import com.bravirel.creditassitant.domain.OrderState;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.util.AnalyticsUtil;
import com.bravirel.creditassitant.util.CustomerManager;

import java.util.HashMap;

/**
 * 用于处理获取最新订单信息和进件后修改用户阶段后的UI显示
 */
final class OrderStateHandler extends Handler {

    final CustomerDetailActivity activity;

    OrderStateHandler(CustomerDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // This runs before the switch, so even a dropped or unrecognised message clears the
        // loading indicator.
        CustomerDetailActivity.dismissLoading();
        String s;
        FeedBackState feedbackstate;
        HashMap hashmap;
        Action action;

        switch (message.what){
            case 101:
                feedbackstate = (FeedBackState) message.obj;
                // A null result or a null status returns early, leaving the views and the action
                // records unchanged.
                if (feedbackstate == null || feedbackstate.getStatus() == null) {
                    return;
                }
                activity.prepareOrderStatus();
                activity.orderStatusLayout.setVisibility(View.VISIBLE);
                DebugLog.info((new StringBuilder()).append("====status====").append(feedbackstate.getStatus()).toString());
                activity.feedBackState = feedbackstate;
                s = feedbackstate.getStatus();
                // The raw status code is what the view shows and what gets logged. The mapped
                // title is used only for applyOrderStage.
                String string = OrderState.getStateFromBdTitle(s).getRyjTitle();
                hashmap = new HashMap();
                hashmap.put("服务器同步订单状态", s);
                AnalyticsUtil.onEvent("Detail_syn_trigger", hashmap);
                activity.orderStatusView.setText(s);
                action = new Action(activity.customerId, 7);
                action.setContent(s);
                CustomerManager.getInstance();
                CustomerManager.getActionRecorder(activity);
                ActionRecorder.record(action);
                activity.applyOrderStage(string);
               break;
            case 102:
                // Only these three codes change the label, and any other code leaves the previous
                // text in place. newOrderStatus must be non-null here because equals is called on
                // it.
                if (activity.newOrderStatus.equals("10"))
                {
                    activity.orderStatusView.setText("新订单");
                }
                else
                if (activity.newOrderStatus.equals("120"))
                {
                    activity.orderStatusView.setText("待跟进");
                }
                else
                if (activity.newOrderStatus.equals("150"))
                {
                    activity.orderStatusView.setText("进件审批");
                }
                break;

        }

    }
}
