/*
 * Binds each alarm customer to a row showing name, last follow-up comment, progress, alarm day and
 * alarm time. Progress text is coloured by matching it against the progress string array. Rows
 * whose alarm time has passed are greyed out. Each row gets a click listener that opens that
 * customer's details.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.DateFormatter;

import java.util.ArrayList;

final class CustomerAlarmAdapter extends BaseAdapter {

	Context context;	
	
	/**
	 * Same list object that AlarmListActivity fills; it is untyped, and every entry is cast to
	 * Customer.
	 */
	private ArrayList customers;
	
	/**
	 * Loaded from the progress array resource; index i is assumed to pair with
	 * CustomerListFragment.progressColors[i].
	 */
	private String[] progressNames;

	private ColorStateList colorOverdue;
	
	private ColorStateList colorUpcoming;
	
	private ColorStateList colorSecondary;
			
	final AlarmListActivity activity;

	/**
	 * 构造函数
	 * @param context
	 */
	public CustomerAlarmAdapter(AlarmListActivity activity, Context context, ArrayList customers) {
		this.activity = activity;
		this.context = context;		
		this.customers = customers;
		
		this.progressNames = this.context.getResources().getStringArray(R.array.progress);
		this.colorOverdue = this.context.getResources().getColorStateList(R.color.text_grey);
		this.colorUpcoming = this.context.getResources().getColorStateList(R.color.text_black);
		this.colorSecondary = this.context.getResources().getColorStateList(R.color.text_label);
	}
		
	private Customer getCustomer(int position) {
		return (Customer) customers.get(position);
	}

	@Override
	public final int getCount() {
		return customers.size();
	}

	@Override
	public final Object getItem(int position) {
		return getCustomer(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every field below must be set again.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this.context);
			convertView = layoutInflater.inflate(R.layout.list_item_alarm, null);
		}
		
		TextView labelCustomerName = (TextView) convertView.findViewById(R.id.customer_name);
		TextView labelFollowComment = (TextView) convertView.findViewById(R.id.last_follow_comment);
		TextView labelProgress = (TextView) convertView.findViewById(R.id.progress);
		TextView labelDate = (TextView) convertView.findViewById(R.id.alarm_day);
		TextView labelTime = (TextView) convertView.findViewById(R.id.alarm_time);
		
		final Customer customer = getCustomer(position);
		labelCustomerName.setText(customer.getName());
		
		String comment = customer.getLastFollowComment();
		if (comment != null && comment.length() > 0) {
			labelFollowComment.setText(customer.getLastFollowComment());
		} else {
			labelFollowComment.setText("暂无备注");
		}
		
		String progress = customer.getProgress();
		// Text and colour are reset before matching because recycled rows would otherwise keep the
		// previous customer's progress.
		labelProgress.setText("");
		labelProgress.setTextColor(this.colorSecondary);
		if(progress != null) {
			labelProgress.setText(customer.getProgress());
			// Case-insensitive; the first match decides the colour. Unknown progress keeps
			// colorSecondary.
			for(int i = 0; i < this.progressNames.length; i++) {
				if (this.progressNames[i].equalsIgnoreCase(progress)) {
					ColorStateList cs = activity.getResources().getColorStateList(CustomerListFragment.progressColors[i]);
					labelProgress.setTextColor(cs);
					break;
				}
			}
		}
		
		labelDate.setText(DateFormatter.formatDayLabel(customer.getAlarmTime()));	
		labelTime.setText(DateFormatter.formatTimeOfDay(customer.getAlarmTime()));
		
		// A new listener on every bind, so a recycled row opens its current customer, not a former
		// one.
		convertView.setOnClickListener(new CustomerClickListener(this, customer));
		
		// Compared against the current moment, not midnight. At 15:00 an alarm at 09:00 today is
		// grey, one at 18:00 is not. The upcoming branch leaves the progress colour as matched
		// above.
		if (customer.getAlarmTime() < System.currentTimeMillis()) {
			labelCustomerName.setTextColor(this.colorOverdue);
			labelFollowComment.setTextColor(this.colorOverdue);
			labelDate.setTextColor(this.colorOverdue);
			labelTime.setTextColor(this.colorOverdue);
			labelProgress.setTextColor(this.colorOverdue);
		} else {
			labelCustomerName.setTextColor(this.colorUpcoming);
			labelTime.setTextColor(this.colorUpcoming);
			labelDate.setTextColor(this.colorSecondary);
			labelFollowComment.setTextColor(this.colorSecondary);
		}
			
		return convertView;
	}

}
