/*
 * Click handler for one row of the order feedback list. It records the row's tag as the activity's
 * feedBackNote, then either opens a follow-up screen chosen by the row's title, passing orderId
 * and, for most titles, a title extra and the new status, or, when no follow-up is needed, logs an
 * analytics event, shows a wait dialog and starts FeedBackStatusThread to submit the status. That
 * thread later reports back through FeedBackHandler.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.domain.FeedBackInfo;
import com.bravirel.creditassitant.util.AnalyticsUtil;

import java.util.HashMap;

final class FeedBackClickListener
    implements android.view.View.OnClickListener
{
    FeedBackClickListener(OrderFeedBackActivity.FeedBackAdapter feedbackadapter, FeedBackInfo feedbackinfo)
    {
        adapter = feedbackadapter;
        info = feedbackinfo;
    }

    @Override
    public final void onClick(View view)
    {
        // Set first because both branches read it: the intents carry it as newStatus and
        // FeedBackStatusThread sends it as new_status.
        adapter.activity.feedBackNote = info.getTag();
        if(info.isNeedNext())
        {
            Intent intent = new Intent();
            intent.putExtra("orderId", adapter.activity.orderId);
            // Only this branch stores the chosen row; the direct-submit branch leaves selectedInfo
            // as it was.
            adapter.activity.selectedInfo = info;
            // Titles are matched exactly. The first two targets receive only orderId, and two
            // different titles both lead to NoAgreeOrderActivity, told apart by the title extra.
            if(info.getTitle().equals("\u65E0\u6548\u7535\u8BDD"))
                intent.setClass(adapter.activity, VoidOrderActivity.class);
            else
            if(info.getTitle().equals("\u653E\u6B3E\u6210\u529F"))
                intent.setClass(adapter.activity, SuccessOrderActivity.class);
            else
            if(info.getTitle().equals("\u8D44\u8D28\u4E0D\u7B26"))
            {
                intent.setClass(adapter.activity, NoAgreeOrderActivity.class);
                intent.putExtra("title", "\u8D44\u8D28\u4E0D\u7B26");
                intent.putExtra("newStatus", adapter.activity.feedBackNote);
            } else
            if(info.getTitle().equals("\u5BA2\u6237\u653E\u5F03"))
            {
                intent.setClass(adapter.activity, FailOrderActivity.class);
                intent.putExtra("title", "\u5BA2\u6237\u653E\u5F03");
                intent.putExtra("newStatus", adapter.activity.feedBackNote);
            } else
            if(info.getTitle().equals("\u5BA1\u6279\u88AB\u62D2"))
            {
                intent.setClass(adapter.activity, NoAgreeOrderActivity.class);
                intent.putExtra("title", "\u5BA1\u6279\u88AB\u62D2");
                intent.putExtra("newStatus", adapter.activity.feedBackNote);
            } else
            if(info.getTitle().equals("\u5BA1\u6279\u901A\u8FC7"))
            {
                intent.setClass(adapter.activity, PassOrderActivity.class);
                // The title extra here is not the same string as the matched title.
                intent.putExtra("title", "\u901A\u8FC7");
                intent.putExtra("newStatus", adapter.activity.feedBackNote);
            }
            // If the title matches none of the cases, the intent carries only orderId and no
            // target class.
            adapter.activity.startActivity(intent);
        } else
        {
            HashMap hashmap = new HashMap();
            hashmap.put("\u70B9\u51FB\u4E00\u7EA7\u53CD\u9988\u9879", info.getTitle());
            AnalyticsUtil.onEvent("Feedback_select", hashmap);
            // The wait dialog is dismissed by FeedBackHandler once the thread's result message
            // arrives.
            adapter.activity.showLoading(R.string.ple_wait);
            (new FeedBackStatusThread(adapter.activity)).start();
        }
    }

    final OrderFeedBackActivity.FeedBackAdapter adapter;
    private final FeedBackInfo info;
}
