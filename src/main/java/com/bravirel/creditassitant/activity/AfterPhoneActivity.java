package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 通话后弹窗 for a number that is no customer ("extra_tel"): a card at the top offers to save it
 * as a customer. It slides away by itself after ten seconds (AfterPhoneRunnable), or on "关闭" or
 * a tap beside it.
 */
public class AfterPhoneActivity extends Activity implements View.OnClickListener {

	private static final long SHOW_MILLIS = 10 * 1000;

	private String tel;

	private View popParent;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		tel = getIntent().getStringExtra("extra_tel");
		if (tel == null || tel.length() == 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_after_phone);
		popParent = findViewById(R.id.pop_parent);
		((TextView) findViewById(R.id.tvNumber)).setText(tel);
		findViewById(R.id.rlParent).setOnClickListener(this);
		findViewById(R.id.rlAction).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);

		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		popParent.startAnimation(animation);
		handler.postDelayed(new AfterPhoneRunnable(this), SHOW_MILLIS);
	}

	/** Slides the card up; AnimationFinishListener then closes the screen. */
	void handleDelayedAction() {
		handler.removeCallbacksAndMessages(null);
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationFinishListener(this));
		popParent.startAnimation(animation);
	}

	/**
	 * Saves the number as a new 潜在客户 named "客户N" (N = pre_key_serial + 1) and opens it.
	 */
	private void saveCustomer() {
		String serial = PrefsHelper.getInstance(this).getString("pre_key_serial");
		int num = 1;
		if (serial != null && serial.length() > 0) {
			num = Integer.valueOf(serial) + 1;
		}
		PrefsHelper.getInstance(this).putString("pre_key_serial", String.valueOf(num));

		long now = System.currentTimeMillis();
		Customer customer = new Customer();
		customer.setTel(tel);
		customer.setCustomerId(now + tel);
		customer.setName("客户" + num);
		customer.setProgress("潜在客户");
		customer.setTime(now);
		customer.setUpdateTime(now);
		CustomerManager.getInstance();
		if (!CustomerManager.getCustomerDao(this).insertCustomer(customer)) {
			Log.e("AfterPhoneActivity", "insert new customer error");
			CustomToast.makeText(this, "保存失败").show();
			return;
		}
		CustomerManager.getInstance().addCustomer(customer);
		ActionRecorder.record(new Action(customer.getCustomerId(), 0));
		MobclickAgent.onEvent(RongApplication.instance, "after_save");

		Intent intent = new Intent(this, CustomerDetailActivity.class);
		intent.putExtra("extra_customer_id", customer.getCustomerId());
		startActivity(intent);
		handler.removeCallbacksAndMessages(null);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAction:
			saveCustomer();
			break;
		case R.id.rlParent:
		case R.id.btnClose:
			handleDelayedAction();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
