/*
 * Manages the passcode setting. A passcode counts as set only when pre_key_pass is non-null in
 * PrefsHelper. refresh relabels the toggle row and shows the change row only while a passcode
 * exists. onResume calls refresh, so a passcode just created in SetPassActivity is shown on
 * return. A click on the toggle while a passcode is set removes it; every other click, on either
 * row, opens SetPassActivity.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

/**
 * 密码锁设置: turns the passcode (pre_key_pass) on or off, or changes it.
 */
public class CustomerLockActivity extends BaseActionBar implements View.OnClickListener {
	private View openLayout;
	private TextView openText;
	private View modifyLayout;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_lock_customer;
	}

	@Override
	protected final void initViews() {
		openLayout = findViewById(R.id.rlOpenPass);
		openText = (TextView) findViewById(R.id.tvOpenPass);
		modifyLayout = findViewById(R.id.rlModifyPass);
		openLayout.setOnClickListener(this);
		modifyLayout.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLeftTitleBar().setTitle("密码锁");
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		if (PrefsHelper.getInstance(this).getString("pre_key_pass") != null) {
			openText.setText("关闭密码锁");
			modifyLayout.setVisibility(View.VISIBLE);
		} else {
			openText.setText("开启密码锁");
			modifyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Removing the key is all it takes to turn the lock off. refresh then relabels the toggle
		// and hides the change row.
		if (v == openLayout && PrefsHelper.getInstance(this).getString("pre_key_pass") != null) {
			PrefsHelper.getInstance(this).remove("pre_key_pass");
			ToastUtil.show("密码锁已关闭");
			refresh();
		} else {
			// This covers the toggle with no passcode (to create one) and the change row (to
			// replace one).
			startActivity(new Intent(this, SetPassActivity.class));
		}
	}
}
