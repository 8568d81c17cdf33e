/*
 * Sets a title and a layout for the activity-rules page; there are no views to bind and no data to
 * load.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;

public class RedPacketRuleActivity extends BaseActivity {

	@Override
	protected final void initLayout() {
		setContentView(R.layout.channel_menu_item);
	}

	@Override
	protected final void initViews() {
		title = "活动规则说明页";
	}

	@Override
	protected final void bindViews() {
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}

}
