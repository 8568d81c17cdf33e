/*
 * Handles taps on settings rows. The toggle row, at index targetActivities.length, flips the popup
 * setting in three places at once: the "pre_key_popup" preference, the static
 * PhoneNoticeService.bPopup flag and the toggle icon. Any other row logs its menu key as an
 * analytics event and opens the matching target activity.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

final class SettingsItemClickListener implements View.OnClickListener {
	
	final SettingsAdapter adapter;
	
	private final int position;
	
	/**
	 * 构造函数
	 * @param adapter
	 * @param position
	 */
	SettingsItemClickListener(SettingsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		if(position == SettingsActivity.targetActivities.length) {
			// smart pop up
			MobclickAgent.onEvent(RongApplication.instance, "set_popup");
			PrefsHelper prefHelper =  PrefsHelper.getInstance(adapter.context);
			
			String popup = prefHelper.getString("pre_key_popup");
			
			ImageView switchIt = (ImageView) view.findViewById(R.id.id_popup_toggle) ;
			// 关闭弹出
			if (popup != null && !popup.equalsIgnoreCase("true")) { 
				PhoneNoticeService.bPopup = true;
				prefHelper.putString("pre_key_popup","true");
				switchIt.setImageResource(R.drawable.ic_active);
				
			} else {// 打开弹出
				prefHelper.putString("pre_key_popup", "false");
				PhoneNoticeService.bPopup = false;
				switchIt.setImageResource(R.drawable.ic_disabled);
			}

			// Returning here keeps the toggle index from reaching menuKeys and targetActivities,
			// whose valid indexes end one below it.
			return;
		}
		
		// The menu key doubles as the analytics event name for that row.
		String menuKey = SettingsActivity.menuKeys[position];
		MobclickAgent.onEvent(RongApplication.instance, menuKey);
		Intent intent = new Intent(adapter.context, SettingsActivity.targetActivities[position]);
		PhoneCallUtil.startActivitySafely(adapter.context, intent);
	}
}
