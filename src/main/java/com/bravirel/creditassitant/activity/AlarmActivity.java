package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PhoneCallUtil;

import java.util.ArrayList;

/**
 * 提醒: one customer's reminder ("extra_customer_id") is due. Rings the default alarm sound until
 * it is silenced, the screen is left, or a minute has passed (AlarmSilenceTask).
 */
public class AlarmActivity extends Activity implements View.OnClickListener {

	private static final long RING_MILLIS = 60 * 1000;

	private Customer customer;

	private ArrayList alarmList;

	private AlarmAdapter adapter;

	private Ringtone ringtone;

	private Button soundButton;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customer = CustomerManager.getInstance().getCustomer(getIntent().getStringExtra("extra_customer_id"));
		if (customer == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_alarm_single);
		alarmList = new ArrayList();
		alarmList.add(customer);
		adapter = new AlarmAdapter(this, this, alarmList);
		((ListView) findViewById(R.id.lvAlarm)).setAdapter(adapter);

		TextView lastView = (TextView) findViewById(R.id.tvLast);
		String comment = customer.getLastFollowComment();
		lastView.setText(comment != null && comment.length() > 0 ? comment : "暂无备注");

		soundButton = (Button) findViewById(R.id.btnSound);
		soundButton.setOnClickListener(this);
		findViewById(R.id.btnContact).setOnClickListener(this);
		findViewById(R.id.btnView).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);

		ringtone = startRinging(this);
		handler.postDelayed(new AlarmSilenceTask(this), RING_MILLIS);
	}

	/** Plays the default alarm sound (the notification sound when there is none). */
	static Ringtone startRinging(Context context) {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
		if (ringtone != null) {
			ringtone.play();
		}
		return ringtone;
	}

	/** Stops the sound. */
	void silenceAlarm() {
		handler.removeCallbacksAndMessages(null);
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		if (soundButton != null) {
			soundButton.setVisibility(View.GONE);
		}
	}

	/** The reminder has been seen: it is stored as checked. */
	private void checkAlarm() {
		customer.setHasChecked(true);
		CustomerManager.getInstance().updateCache(customer);
		CustomerManager.getInstance();
		CustomerManager.getCustomerDao(this).updateCustomer(customer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSound:
			silenceAlarm();
			break;
		case R.id.btnContact:
			checkAlarm();
			silenceAlarm();
			PhoneCallUtil.dialNumber(this, customer.getTel());
			finish();
			break;
		case R.id.btnView:
			checkAlarm();
			Intent intent = new Intent(this, CustomerDetailActivity.class);
			intent.putExtra("extra_customer_id", customer.getCustomerId());
			startActivity(intent);
			finish();
			break;
		case R.id.btnClose:
			checkAlarm();
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		silenceAlarm();
	}
}
