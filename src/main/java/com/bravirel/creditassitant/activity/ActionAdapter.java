/*
 * Turns a list of Action objects into rows that show each action's content and its time of day.
 * ActionGroupAdapter builds one of these for each day group and calls getView itself with no
 * recycled view, so every such call inflates a fresh row.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.util.DateFormatter;

import java.util.ArrayList;

final class ActionAdapter extends BaseAdapter {

    final CustomerDetailActivity activity;
    private ArrayList actions;
    private Context context;

    public ActionAdapter(CustomerDetailActivity customerdetailactivity, Context context,
            ArrayList arraylist) {
        super();
        activity = customerdetailactivity;
        this.context = context;
        actions = arraylist;
    }

    /**
     * The list is a raw ArrayList, so each element is cast to Action here. A non-Action element
     * throws ClassCastException, and an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    private Action getActionAt(int i) {
        return (Action) actions.get(i);
    }

    @Override
    public final int getCount() {
        return actions.size();
    }

    @Override
    public final Object getItem(int i) {
        return getActionAt(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            // A recycled view skips inflation and only has its two text views refilled below.
            // Inflating with a null parent means the root's XML layout parameters are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_action, null);
        }
        Action action = getActionAt(i);
        TextView textview = (TextView) view.findViewById(R.id.textView4);
        TextView textview1 = (TextView) view.findViewById(R.id.textView5);
        textview.setText(action.getContent());
        textview1.setText(DateFormatter.formatTimeOfDay(action.getTime()));
        return view;
    }
}
