/*
 * Builds the settings list with one row per entry in SettingsActivity.menuTitles. The row at index
 * targetActivities.length is a popup toggle; all others are plain rows. The toggle's icon and the
 * static PhoneNoticeService.bPopup flag are both set from the "pre_key_popup" preference. Clicks
 * go to SettingsItemClickListener, which flips the same preference.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.util.PrefsHelper;

final class SettingsAdapter extends BaseAdapter {

	Context context;	
	private LayoutInflater inflater;
	final SettingsActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 * @param context
	 */
	public SettingsAdapter(SettingsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		return SettingsActivity.menuTitles.length;
	}
		
	@Override
	public final Object getItem(int position) {
		// Rows carry no item object; callers get null.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The toggle sits just past the last target activity. With four targets, position 4 is
			// the toggle.
			if (position == SettingsActivity.targetActivities.length) {
				convertView = (ViewGroup) inflater.inflate(R.layout.list_item_settings_toggle, null);

				ImageView toggle = (ImageView) convertView.findViewById(R.id.id_popup_toggle) ;
				
				String popup = PrefsHelper.getInstance(context).getString("pre_key_popup");
				 // 默认 打开
				if (popup == null || popup.equalsIgnoreCase("true")) {
					PhoneNoticeService.bPopup = true;
					toggle.setImageResource(R.drawable.ic_active);					
				} else {
					PhoneNoticeService.bPopup = false;
					toggle.setImageResource(R.drawable.ic_disabled);					
				}					
			} else {
				convertView = (ViewGroup) inflater.inflate(R.layout.list_item_settings, null);
			}
		}
					
		final TextView label = (TextView) convertView.findViewById(R.id.id_item_setting);
		label.setText(SettingsActivity.menuTitles[position]);
		
		// A fresh listener on each bind carries the row's current position.
		convertView.setOnClickListener(new SettingsItemClickListener(this, position));
		
		return convertView;
	}
}
