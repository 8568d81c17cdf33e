/*
 * Confirms a bonus exchange: the user enters a payout account, and on submit a background
 * ApplyExchangeThread is started while a loading tip is shown. Intent extras pick between two
 * modes. In mobile recharge mode the account is fixed to the profile's mobile number and the extra
 * inputs are hidden. Otherwise the user types an Alipay account. exchangeHandler is kept as a
 * field for the result side of the exchange.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.NetUtil;
import com.bravirel.creditassitant.util.ToastUtil;

/**
 * 兑换-确认
 * 
 */
public class BonusActivity extends BaseActivity {

	private EditText accountInput;
	private EditText numberInput;
	private Button submitButton;
	private EditText remarkInput;
	private TextView exchangeLabel;

	private String titleText;

	private LinearLayout inputLayout;

	/**
	 * Chosen once from the intent in initViews; it decides both the layout in bindViews and the
	 * validation rule in onClick.
	 */
	boolean mobileRecharge;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_bonus);
	}

	@Override
	protected final void initViews() {
		title = getResources().getString(R.string.exchange_confirm);
		Intent intent = getIntent();
		if (intent != null) {
			mobileRecharge = intent.getBooleanExtra("mobileRecharge", false);
			// exchangeAmount and titleText stay null when the extra is missing, and the label then
			// reads "兑换null".
			exchangeAmount = intent.getStringExtra("exchange_amount");
			titleText = intent.getStringExtra("title");
		}
	}

	@Override
	protected final void bindViews() {
		// Relies on initViews having run first, since it reads titleText and mobileRecharge.
		exchangeLabel = (TextView) findViewById(R.id.exchange_label);
		accountInput = (EditText) findViewById(R.id.input_account);
		numberInput = (EditText) findViewById(R.id.input_number);
		inputLayout = (LinearLayout) findViewById(R.id.input_layout_container);
		remarkInput = (EditText) findViewById(R.id.input_remark);
		submitButton = (Button) findViewById(R.id.exchange_button);
		submitButton.setOnClickListener(this);

		exchangeLabel.setText("兑换" + titleText);
		// In recharge mode the account field is disabled and prefilled with the user's mobile, so
		// the user cannot change the number being topped up.
		if (mobileRecharge) {
			inputLayout.setVisibility(View.GONE);
			accountInput.setHint("手机号");
			accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			numberInput.setVisibility(View.GONE);
			accountInput.setEnabled(false);
			accountInput.setText(AppGlobals.userProfile.getMobile());
		}
	}

	/**
	 * These are refreshed from the inputs on every submit click that passes the network check,
	 * just before the exchange thread starts.
	 */
	String account;
	String userInput;
	String exchangeAmount;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.exchange_button:
			// The network check comes before any validation, so offline clicks only show a toast
			// and never read the fields.
			if (!NetUtil.isNetworkConnected(RongApplication.instance)) {
				ToastUtil.show(R.string.network_unavailable);
			} else {
				account = accountInput.getText().toString().trim();
				userInput = numberInput.getText().toString().trim();

				if (mobileRecharge) {
					// In recharge mode, fewer than 11 characters is rejected. For example
					// "1380013" has length 7 and fails, while any 11-character value passes. The
					// break leaves the switch, so no loading dialog or thread starts.
					if (account == null || account.equals("")
							|| account.length() < 11) {
						ToastUtil.show("请输入正确手机号码");
						break;
					}
				} else {
					// In normal mode only an empty trimmed account is rejected; the number field
					// is never checked.
					if (account == null || account.equals("")) {
						ToastUtil.show("请输入完整支付宝账号");
						break;
					}
				}
				// The loading tip is shown before the thread starts, so it covers the whole
				// request.
				showLoading(R.string.tip_apply_exchange);
				new ApplyExchangeThread(this).start();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}

	Handler exchangeHandler = new BonusHandler(this);

}
