/*
 * Login step inside the guide. The login button checks the phone number's length and builds a
 * request to /appapi/login carrying phone, password, app type, IMEI and the stored extra_tel. It
 * sends the request through TransferDataTask, and BdLoginCallback handles the reply. The later
 * button skips straight to MainTabHost. Every click first records an analytics event, and the
 * activity itself serves as the click listener for both buttons.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.net.TransferDataTask;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

public class GuideBdLoginActivity extends BaseActivity {
	private EditText phoneInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button laterButton;
	String phone;
	String password;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_guide_bd_login);
	}

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void bindViews() {
		phoneInput = (EditText)findViewById(R.id.id_guide_b_login_phone);
		passwordInput = (EditText)findViewById(R.id.id_guide_b_login_password);
		loginButton = (Button)findViewById(R.id.id_guide_b_login_login);
		laterButton = (Button)findViewById(R.id.id_guide_b_login_later);
		// Both buttons share this activity as listener, and onClick tells them apart by view id.
		loginButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected final void loadData() {

	}

	@Override
	public void onClick(View v) {
		// The base class handling runs first for every click, before the id switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_guide_b_login_login:
			MobclickAgent.onEvent(RongApplication.instance, "Guide_r360confirm");
			boolean canContinue = true;
			// Trimming keeps leading or trailing spaces from counting toward the 11-character
			// length.
			phone = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// Only the length is tested: "1380013800" has 10 characters and is rejected with a
			// toast, while any 11 characters pass and the password may be empty.
			if(phone.length() != 11)
			{
				CustomToast.createToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				canContinue = false;
				phoneInput.requestFocus();
			}

			if(canContinue)
			{
				RequestParams params = new RequestParams();
				params.putParam("mobile", phone);
				params.putParam("password", password);
				params.putParam("app_type", 2);
				
				params.putParam("mobile_imei", RongApplication.deviceInfo.getImei());
				String extratel = PrefsHelper.getInstance(this).getString("extra_tel");
				// A missing extra_tel is sent as an empty string rather than null.
				params.putParam("ryj_account", extratel==null?"":extratel);

				// The parameters go to RequestSigner together with the path, and its result is the
				// URL the task fetches.
				TransferDataTask taskTransfer = new TransferDataTask(this, RequestSigner.buildSignedUrl("/appapi/login?", params));
				taskTransfer.setCallback(new BdLoginCallback(this));
				taskTransfer.execute();
			}
			break;
		case R.id.id_guide_b_login_later:
			MobclickAgent.onEvent(RongApplication.instance, "Guide_later2");
			startActivity(new Intent(this, MainTabHost.class));
			// Finishing removes this screen so that Back from the main tabs does not return to it.
			finish();
			break;
		}
	}

}
