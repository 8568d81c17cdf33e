/*
 * Static screen that inflates the how layout and sets the points-guide title; the other lifecycle
 * hooks do nothing.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;

public class HowActivity extends BaseActivity {
	
	

	@Override
	protected final void initLayout() {
		setContentView(R.layout.how);
		
	}

	@Override
	protected final void initViews() {
		title = "积分攻略";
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
