/*
 * Feeds a list of Customer records into the AlarmMoreActivity list, reusing the alarm_item layout:
 * one row per customer with the name and the alarm time to the minute. The list is held by
 * reference, so changes to it appear on the next redraw. A non-Customer element fails on the cast.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 延期提醒adapter
 *
 */
final class OpenIdStore extends BaseAdapter {
    private ArrayList items;
    private Context context;
    
    public OpenIdStore(AlarmMoreActivity activity, Context context, ArrayList items){
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getCustomer(position);
	}

	public long getItemId(int position) {
		return 0;
	}

    private Customer getCustomer(int position){
   	    return ((Customer)items.get(position));
    }

	/**
	 * A recycled row is rebound rather than inflated again. The stored alarm time is treated as
	 * epoch milliseconds, set on a Calendar, and its Date is formatted with
	 * DateFormatter.minuteFormat.
	 */
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.alarm_item, null);
        }
        TextView nameView = (TextView) view.findViewById(R.id.nametext);
        TextView timeView = (TextView) view.findViewById(R.id.timetext);
		Customer pvo = getCustomer(position);
		nameView.setText(pvo.getName());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(pvo.getAlarmTime());
		timeView.setText(DateFormatter.minuteFormat.format(c.getTime()));

		return view;
	}

	final AlarmMoreActivity activity;
}
