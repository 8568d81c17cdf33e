/*
 * Shows one row per ActionGroup, made of a day heading and every action of that day stacked inside
 * the row. Each getView empties the row's inner LinearLayout and rebuilds it. It asks a new
 * ActionAdapter for each action's view, so the nested action views are never recycled.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.DateFormatter;

import java.util.ArrayList;

final class ActionGroupAdapter extends BaseAdapter {

    final CustomerDetailActivity activity;
    private ArrayList items;
    private Context context;

    public ActionGroupAdapter(CustomerDetailActivity customerdetailactivity, Context context,
            ArrayList arraylist) {
        super();
        activity = customerdetailactivity;
        this.context = context;
        items = arraylist;
    }

    private ActionGroup getItemAt(int i) {
        return (ActionGroup) items.get(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_action_group, null);
        }
        TextView textview = (TextView) view.findViewById(R.id.textView3);
        LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.layout_group);
        // A recycled row still holds the previous group's action views, and clearing first keeps
        // them from piling up.
        linearlayout.removeAllViews();
        ActionGroup actiongroup = getItemAt(i);
        textview.setText(DateFormatter.formatDayOnly(actiongroup.date));
        ActionAdapter actionadapter = new ActionAdapter(activity, context, actiongroup.actions);
        // The position parameter i is reused as the loop counter once the group has been read, so
        // after this point it no longer means the row position.
        for (i = 0; i < actionadapter.getCount(); i++) {
            // Passing a null convertView makes ActionAdapter inflate a new view for each action. A
            // group with three actions adds views at indices 0, 1 and 2.
            linearlayout.addView(actionadapter.getView(i, null, null), i);
        }

        return view;
    }
}
