/*
 * Shows whether customer backup is on, based on the stored pre_key_is_safed value. onResume sets
 * the icon, the texts and which of the two layouts is visible each time the screen returns, so
 * logging in through LoginActivity is reflected on return. Restore passes the stored extra_tel and
 * extra_pass to CloudHelper.startRestore. Clearing asks for confirmation first and then hands the
 * pressed button to CustomerSafeCallback.
 */
package com.bravirel.creditassitant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

/**
 * 客户资料安全: a logged-in account (pre_key_is_safed) keeps its customers backed up; they can be
 * restored from the server or cleared from the phone.
 */
public class CustomerSafeActivity extends BaseActionBar implements View.OnClickListener {
	private ImageView safeIcon;
	private TextView safeTitle;
	private TextView safeDetail;
	private View safeLayout;
	private View notSafeLayout;
	private View restoreText;
	private View clearButton;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_safe_customer;
	}

	@Override
	protected final void initViews() {
		safeIcon = (ImageView) findViewById(R.id.ivSafe);
		safeTitle = (TextView) findViewById(R.id.tvSafeTitle);
		safeDetail = (TextView) findViewById(R.id.tvSafeDetail);
		safeLayout = findViewById(R.id.llSafe);
		notSafeLayout = findViewById(R.id.llSafeNo);
		restoreText = findViewById(R.id.tv_restore_customer);
		clearButton = findViewById(R.id.btnSafe);
		notSafeLayout.setOnClickListener(this);
		restoreText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLeftTitleBar().setTitle("客户资料安全");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Boolean.valueOf treats null and any text other than "true" (in any case) as false, so a
		// missing key shows the unprotected state.
		if (Boolean.valueOf(PrefsHelper.getInstance(this).getString("pre_key_is_safed")).booleanValue()) {
			safeIcon.setImageResource(R.drawable.ic_safe);
			safeTitle.setText("客户资料已受保护");
			safeDetail.setText("客户资料已备份到云端，换手机登录后可以恢复");
			safeLayout.setVisibility(View.VISIBLE);
			notSafeLayout.setVisibility(View.GONE);
		} else {
			safeIcon.setImageResource(R.drawable.ic_safe_no);
			safeTitle.setText("客户资料未受保护");
			safeDetail.setText("登录后客户资料将备份到云端，手机丢失也不怕");
			safeLayout.setVisibility(View.GONE);
			notSafeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == notSafeLayout) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v == restoreText) {
			PrefsHelper prefs = PrefsHelper.getInstance(this);
			CloudHelper.startRestore(prefs.getString("extra_tel"), prefs.getString("extra_pass"));
		} else if (v == clearButton) {
			// Declared final so the dialog listener can use it. Only the positive button reaches
			// it, with which equal to DialogInterface.BUTTON_POSITIVE (-1).
			final CustomerSafeCallback callback = new CustomerSafeCallback(this);
			new AlertDialog.Builder(this).setTitle("清除客户资料")
					.setMessage("确定清除本机的全部客户资料吗？")
					.setPositiveButton("清除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onIndex(which);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Package-private, so other classes in this package can show a string-resource toast through
	 * this screen.
	 */
	void showMessage(int stringRes) {
		ToastUtil.show(stringRes);
	}
}
