/*
 * Lets the user send a customer's details by SMS to a receiving contact, then records that share
 * in several stores. onCreate takes the prefilled message and the customer id from the launching
 * intent. A contact picked in ChooseFlyContactActivity comes back as "name#phone", and its name is
 * shown in the phone field. On send, text of 11 or more digits in that field replaces the number;
 * otherwise the picked contact's number is used. The message plus a fixed suffix is sent and saved
 * as an SmsRecord, the customer gets setIsFlyed(true), the history table is updated and an action
 * of type 10 is recorded.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.HistoryFly;
import com.bravirel.creditassitant.model.HistoryFlyDao;
import com.bravirel.creditassitant.model.PhoneNumberNormalizer;
import com.bravirel.creditassitant.model.SmsRecord;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FlyShareActivity extends BaseActionBar implements View.OnClickListener {
	private EditText phoneEdit;
	private Button chooseContactButton;
	private EditText contentEdit;
	private Button sendButton;
	private String phoneNumber; // 接单人电话
	private String customerName;// 接单人名字
	private String customerId;
	/**
	 * Appended to every sent message, so it counts toward the length that divideMessage splits
	 * into parts.
	 */
	private String shareSuffix = "通过【融易记】客户管理APP发送，Android下载 http://download.example/app";
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_fly_share;
	}

	@Override
	protected final void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		chooseContactButton = (Button) findViewById(R.id.choose_contact);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		sendButton = (Button) findViewById(R.id.send_button);

		chooseContactButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle("分享客户");
		// Runs before any contact is picked; with no "extra_customer" extra both fields become
		// empty strings, so phoneNumber is never null when onClick checks its length.
		loadCustomer(getIntent());
		String content = getIntent().getStringExtra("extra_content");
		contentEdit.setText(content);
		customerId = getIntent().getStringExtra("extra_customer_id");
		// A missing or empty id closes the screen; finish() only schedules the close, so the rest
		// of onCreate has already run by then.
		if (customerId == null || customerId.equals("")) {
			Log.e("FlyShareActivity", "customerid can't be -1");
			this.finish();
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 10001 is the request code used in onClick when opening ChooseFlyContactActivity.
			if (requestCode == 10001) {
				loadCustomer(data);
				fillPhoneInput();
			}
		}
	}

	// 解析 "名字#电话" 形式的联系人信息
	private void loadCustomer(Intent data) {
		String customerInfo = data.getStringExtra("extra_customer");
		if (customerInfo == null) {
			customerName = "";
			phoneNumber = "";
		} else {
			// For example "Li#13800000000" gives name "Li" and a number normalized from
			// "13800000000"; the value must contain a '#' followed by the number, since infos[1]
			// is read unconditionally.
			String[] infos = customerInfo.split("#");
			customerName = infos[0];
			phoneNumber = PhoneNumberNormalizer.normalize(infos[1]);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token is shared by every view in the window, so this hides the keyboard
		// whichever field has focus.
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	private void fillPhoneInput() {
		// Puts the contact's name, not the number, into the phone field and moves the cursor to
		// its end; an empty name leaves the field as typed.
		if (customerName != null) {
			if (customerName.length() > 0) {
				phoneEdit.setText(customerName);
				phoneEdit.setSelection(customerName.length());
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		hideKeyboard();
		if (v == chooseContactButton) {
			MobclickAgent.onEvent(RongApplication.instance, "fly_share_add");
			this.startActivityForResult(new Intent(this,
					ChooseFlyContactActivity.class), 10001);
		} else if (v == sendButton) {
			MobclickAgent.onEvent(RongApplication.instance, "fly_share_send");
			// The field holds either a picked contact's name or a number typed by hand, and its
			// trimmed text becomes the name shown in the toast and stored in history.
			customerName = phoneEdit.getText().toString().trim();

			// Only all-digit text of 11 or more characters counts as a typed number, e.g.
			// "13800000000" replaces phoneNumber; "Li" or a 10-digit entry keeps the picked
			// contact's number.
			if (customerName.length() >= 11 && customerName.matches("\\d*")) {
				customerName = PhoneNumberNormalizer.normalize(customerName);
				phoneNumber = PhoneNumberNormalizer.normalize(customerName);
			}
			// This covers an empty phoneNumber, when no contact was picked and no number was
			// typed; nothing is sent.
			if (phoneNumber.length() < 11) {
				CustomToast.createToast(this, "请输入接单人电话~", 0).show();

			} else if (contentEdit.getText().toString().trim().length() == 0) {
				CustomToast.createToast(this, "请输入短信内容~", 0).show();
			} else {
				SmsManager smsManager = SmsManager.getDefault();
				String text = contentEdit.getText().toString() + shareSuffix;
				// divideMessage splits the text into parts that each fit one SMS; the null intents
				// mean no sent or delivered callbacks are requested.
				ArrayList<String> messages = smsManager.divideMessage(text);
				smsManager.sendMultipartTextMessage(phoneNumber, null,
						messages, null, null);

				SmsRecord.save(FlyShareActivity.this, text,
						phoneNumber);

				CustomToast.createToast(this, "已给[" + customerName + "]发送客户消息",
						0).show();
				// modify the customer status
				Customer customer = CustomerManager.getInstance()
						.getCustomer(customerId);

				// A customer not found by id gets no status change, but the history entry and the
				// action below are still written.
				if (customer != null) {
					customer.setIsFlyed(true);
					customer.setUpdateTime(System.currentTimeMillis());
					CustomerManager.getInstance();
					// Updated in the DAO and then in the manager's in-memory copy so both hold the
					// same flag and time.
					CustomerManager.getCustomerDao(FlyShareActivity.this).update(customer);
					CustomerManager.getInstance().updateCustomer(customer);
				}

				new HistoryFlyDao(this);
				// Looked up by number: an existing entry is updated, otherwise a new one is
				// inserted with the current name.
				HistoryFly history = HistoryFlyDao.find(phoneNumber);
				if (history != null) {
					HistoryFlyDao.update(history);
				} else {
					HistoryFlyDao.insert(phoneNumber, customerName);
				}
				Action action = new Action(customerId, 10);
				// For example "Li(13800000000)"; when a number was typed, the name is that number
				// too, giving "13800000000(13800000000)".
				action.mContent = customerName + "(" + phoneNumber + ")";

				CustomerManager.getInstance();
				// Called with this context before the static record call; its return value is not
				// used.
				CustomerManager.getActionRecorder(FlyShareActivity.this);
				ActionRecorder.record(action);
				finish();
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		hideKeyboard();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a freshly picked contact's name is shown here;
		// it also rewrites the field on every resume while a name is set.
		fillPhoneInput();
	}

}
