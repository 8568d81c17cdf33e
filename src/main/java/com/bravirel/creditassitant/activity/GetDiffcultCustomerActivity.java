/*
 * Shows one customer lead taken from the launching Intent and lets the user claim it, either free
 * or by paying points. onCreate fills the detail views, and onResume hides the action button when
 * the lead's id is already in the local customer store; otherwise it starts BalanceThread (logged
 * in) or calls setupViews, which picks one of five button states and stores it in status. onClick
 * logs the event for that state and then starts either BdLoginKeyThread through fetchCustomer or
 * CustomerThread, depending on hasCardStatus. The static helpers take the activity as an argument,
 * and importCustomer turns the lead into a saved local Customer record.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.CustomerNotifier;
import com.bravirel.creditassitant.model.DifficultCustomer;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.util.AnalyticsUtil;
import com.bravirel.creditassitant.util.CryptoUtil;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.NetUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.StringUtil;
import com.bravirel.creditassitant.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetDiffcultCustomerActivity extends Activity implements
		OnClickListener {

	/**
	 * Lead read from the "customer" Parcelable extra in onCreate; setupViews reads its salePrice
	 * and importCustomer copies its fields.
	 */
	DifficultCustomer customer;

	private Dialog mProgressDialog;
	private TextView tv_name, tv_source, tv_loanlimit, tv_status, tv_create,
			tv_realedc, tipsTxt;
	

	private Button salePriceBtn;
	private TextView showrechargeTxt;
	private LinearLayout qualifications;
	Button btn_action;
	/**
	 * hasCardStatus picks the recharge branch over the buy branch in setupViews and fetchCustomer
	 * over CustomerThread in onClick. isVip is set in onCreate when the lead's canFree is "1".
	 * isFreeAction picks which event reportGetResult sends.
	 */
	boolean hasCardStatus, isVip, isFreeAction;
	
	/**
	 * Button state chosen by setupViews: 1 buy and 2 recharge for non-free leads, 3 free claim, 4
	 * buy and 5 recharge once the free claim is used up. It stays 0 until setupViews runs, and
	 * onClick then logs no event.
	 */
	private int status;
	
	String customerId;
	/**
	 * Read from the "free_counts" extra with a default of 0; setupViews only checks whether it is
	 * above zero.
	 */
	int free_count;

	/**
	 * Passed as the "key" parameter that buildWebUrl signs into the recharge URL.
	 */
	String accountKey;
	
	/**
	 * Builds the signed recharge login URL. The map holds fixed device and app fields, the key and
	 * the target url encoded once. CryptoUtil.md5Sign is computed before "token" is added, so the
	 * token never signs itself. Parameter order follows HashMap iteration, so it is not fixed.
	 * Because every value is encoded again, a url "a b" becomes "a+b" and then "a%2Bb" in the
	 * query. UTF-8 is always supported in Java, so the catch blocks only guard a checked
	 * exception.
	 */
	final static String buildWebUrl(String key, String url){
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("device_type", "android");
		params.put("product", "90");
		params.put("device_id",RongApplication.deviceInfo.getDeviceId());
		try {
			params.put("url", URLEncoder.encode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("app_platform", "android");
		params.put("app_ver", RongApplication.deviceInfo.getAppVersion());
		String sign = CryptoUtil.md5Sign(params,
				"SIGN_SECRET_PLACEHOLDER");
		// The token is left out entirely when the signer returns an empty or null string.
		if (!TextUtils.isEmpty(sign)) {
			params.put("token", sign);
		}
		// every key and value is url-encoded again, including the already encoded "url"
		StringBuffer para = new StringBuffer();
		boolean isFirst = true;
		for (Map.Entry<String,String> entry : params.entrySet()) {
			if (isFirst) {
				isFirst = false;
			} else {
				para.append("&");
			}
			try {
				para.append(URLEncoder.encode(entry.getKey(),"utf-8"));
				para.append("=");
				para.append(URLEncoder.encode(entry.getValue(),"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		DebugLog.info("=======url========");
		return "https://m.app.example/mobile/recharge/login?" +para.toString();
	}

	/**
	 * Sends one analytics event whose id and single map key depend on isFreeAction and whose value
	 * depends on success. For example, a paid claim that succeeded sends "Rece_get_cost" with
	 * {"点击获取（非免费）": "成功"}.
	 */
	static void reportGetResult(GetDiffcultCustomerActivity activity, boolean success) {
		String eventId = "Rece_get_free";
		HashMap<String, String> map = new HashMap<String, String>();
		String eventKey = "点击获取（免费）";
		String successText = "成功";
		if (!activity.isFreeAction) {
			eventId = "Rece_get_cost";
			eventKey = "点击获取（非免费）";
		}
		map.put(eventKey, !success ? "失败" : successText);
		AnalyticsUtil.onEvent(eventId, map);
	}

	/**
	 * Sets up the action button for the current lead. Without vip, the "1" card status plus
	 * hasCardStatus gives state 2, and anything else gives state 1. With vip, a remaining free
	 * count gives state 3; otherwise the same card test picks 5 or 4, and both show the notice
	 * that today's free claim is used. AppGlobals.cityCode holds the "card_status" preference
	 * loaded in onCreate.
	 */
	final void setupViews(boolean vip) {
		btn_action.setVisibility(View.VISIBLE);
		tipsTxt.setVisibility(View.VISIBLE);
		if (!vip) {
			if (hasCardStatus
					&& "1".equals(AppGlobals.cityCode)) {
				MobclickAgent.onEvent(RongApplication.instance, "shw_ndetail_charge");
				status = 2;
				this.btn_action.setBackgroundResource(R.drawable.button_color_orange);
				btn_action.setText("积分不足立即购买(" + customer.salePrice + "积分)");
				tipsTxt.setText("10积分仅需1元，首充买多少返多少");
				salePriceBtn.setVisibility(View.VISIBLE);
				showrechargeTxt.setVisibility(View.VISIBLE);
				isFreeAction = false;
			} else {
				MobclickAgent.onEvent(RongApplication.instance, "shw_ndetail_buy");
				status = 1;
				this.btn_action.setBackgroundResource(R.drawable.button_color_orange);
				btn_action.setText(getString(R.string.common_checkout) + "("
						+ customer.salePrice + "积分)");
				tipsTxt.setText(R.string.detail_promote);
				salePriceBtn.setVisibility(View.VISIBLE);
				showrechargeTxt.setVisibility(View.VISIBLE);
				isFreeAction = false;
			}
		} else {
			// A free_count of zero or below falls through to the paid states, just as for a lead
			// that is not free.
			if (free_count > 0) {
				status = 3;
				MobclickAgent.onEvent(RongApplication.instance, "shw_fdetail_free");
				this.btn_action.setBackgroundResource(R.drawable.button_color_green);
				btn_action.setText(R.string.common_free_get);
				tipsTxt.setText("");
				// Clearing the flag sends the free claim down the CustomerThread path in onClick
				// rather than fetchCustomer.
				hasCardStatus = false;
				isFreeAction = true;
			} else {
				if (hasCardStatus && "1".equals(AppGlobals.cityCode)) {
					status = 5;
					MobclickAgent.onEvent(RongApplication.instance, "shw_fdetail_charge");
					this.btn_action.setBackgroundResource(R.drawable.button_color_orange);
					btn_action.setText("积分不足立即购买(" + customer.salePrice + "积分)");
					tipsTxt.setText("10积分仅需1元，首充买多少返多少");
					salePriceBtn.setVisibility(View.VISIBLE);
					showrechargeTxt.setVisibility(View.VISIBLE);
					isFreeAction = false;
					showrechargeTxt.setText("今日已免费领取过1次");
				} else {
					status = 4;
					MobclickAgent.onEvent(RongApplication.instance, "shw_fdetail_buy");
					this.btn_action.setBackgroundResource(R.drawable.button_color_orange);
					btn_action.setText(getString(R.string.common_checkout) + "("
							+ customer.salePrice + "积分)");
					tipsTxt.setText(R.string.detail_promote);
					salePriceBtn.setVisibility(View.VISIBLE);
					showrechargeTxt.setVisibility(View.VISIBLE);
					isFreeAction = false;
					showrechargeTxt.setText("今日已免费领取过1次");
				}
			}
		}
	}

	static void onGetFinished() {
	}

	/**
	 * Opens BdWebViewActivity with the signed URL as Intent data, so the web page receives
	 * accountKey, the device fields and the token.
	 */
	static void openRechargePage(GetDiffcultCustomerActivity activity, String url) {
		String webUrl = buildWebUrl(activity.accountKey, url);
		if (webUrl != null && !webUrl.equals("")) {
			Intent intent = new Intent();
			intent.setClass(activity, BdWebViewActivity.class);
			intent.setData(Uri.parse(webUrl));
			activity.startActivity(intent);
		} else {
			ToastUtil.show("url不对");
		}
	}

	/**
	 * Does nothing, and shows no message, when there is no network connection. Otherwise the
	 * loading dialog stays up until something calls hideLoading.
	 */
	final void fetchCustomer() {
		if (NetUtil.isNetworkConnected(RongApplication.instance)) {
			showLoading();
			new BdLoginKeyThread(this).start();
		}
	}

	/**
	 * Returns without changes unless both the lead and tel are non-null. The local record gets the
	 * lead's name, the given phone, the loan amount, the remark, the lead id and qualification
	 * codes. It is then marked imported with progress "意向客户", tagged with the source label and
	 * inserted.
	 */
	static void importCustomer(GetDiffcultCustomerActivity activity, String tel) {
		if (activity.customer != null && tel != null) {
			Customer customer = new Customer();
			customer.setName(activity.customer.userName);
			customer.setTel(tel);
			// loan amount may carry a trailing "万"
			float loan = 0.0F;
			try {
				// For example, "5万" drops its last character and parses as 5.0. A value that
				// cannot be parsed leaves the loan at 0.
				loan = activity.customer.applicationLimit.contains("万")
						? Float.parseFloat(activity.customer.applicationLimit.substring(0,
								activity.customer.applicationLimit.length() - 1))
						: Float.parseFloat(activity.customer.applicationLimit);
			} catch (NumberFormatException e) {
			}
			customer.setLoanF(loan);
			// A remark of "无" is stored as an empty comment, which also skips the comment action
			// recorded further down.
			if (activity.customer.loanDescription != null
					&& !activity.customer.loanDescription.equals("无")) {
				customer.setLastFollowComment(activity.customer.loanDescription);
			} else {
				customer.setLastFollowComment("");
			}
			customer.setCustomerId(activity.customer.customerId);
			customer.setTime(System.currentTimeMillis());
			// Each known qualification text maps to a small code, and 0 means the key is missing
			// or the text is unrecognised. The first matching substring wins, so a credit text
			// containing both "无" and "逾期" becomes 1. When the whole map is null, none of these
			// setters run and no qualification actions are recorded.
			Map qualification = activity.customer.qualification;
			if (qualification != null) {
				if (qualification.containsKey("两年内信用情况")) {
					String value = (String) qualification.get("两年内信用情况");
					if (value.contains("无")) {
						customer.setCreditRecord(1);
					} else if (value.contains("好")) {
						customer.setCreditRecord(2);
					} else if (value.contains("逾期")) {
						customer.setCreditRecord(3);
					} else {
						customer.setCreditRecord(0);
					}
				} else {
					customer.setCreditRecord(0);
				}
				if (qualification.containsKey("职业身份")) {
					String value = (String) qualification.get("职业身份");
					if (value.contains("上班")) {
						customer.setIdentity(1);
					} else if (value.contains("个体")) {
						customer.setIdentity(2);
					} else if (value.contains("无")) {
						customer.setIdentity(3);
					} else {
						customer.setIdentity(0);
					}
				} else {
					customer.setIdentity(0);
				}
				if (qualification.containsKey("名下房产类型")) {
					String value = (String) qualification.get("名下房产类型");
					if (value.contains("有")) {
						customer.setHouse(1);
					} else if (value.contains("无")) {
						customer.setHouse(2);
					} else {
						customer.setHouse(0);
					}
				} else {
					customer.setHouse(0);
				}
				if (qualification.containsKey("名下是否有车")) {
					String value = (String) qualification.get("名下是否有车");
					if (value.contains("有")) {
						customer.setCar(1);
					} else if (value.contains("无")) {
						customer.setCar(2);
					} else {
						customer.setCar(0);
					}
				} else {
					customer.setCar(0);
				}
				// monthly cash income, mapped to brackets 1..14 (0 when unknown)
				if (qualification.containsKey("现金收入/月")) {
					// A trailing "元" strips one character and "以上" or "以下" strips two before
					// parsing. So "3000元" gives 3000 (bracket 5) and "10000以上" gives 10000
					// (bracket 14). A failed parse leaves 0, which the first test excludes so it
					// maps to 0.
					String value = (String) qualification.get("现金收入/月");
					float amount = 0.0F;
					try {
						if (value.contains("元")) {
							amount = Float.parseFloat(value.substring(0, value.length() - 1));
						} else if (!value.contains("以上") && !value.contains("以下")) {
							amount = Float.parseFloat(value);
						} else {
							amount = Float.parseFloat(value.substring(0, value.length() - 2));
						}
					} catch (NumberFormatException e) {
					}
					// Bracket edges are uneven. 1500 is bracket 1, 2000 is 2, 2500 is 4, and from
					// 5000 the brackets widen to 1000.
					if (amount <= 1500.0F && amount != 0.0F) {
						customer.setCash(1);
					} else if (amount > 1500.0F && amount <= 2000.0F) {
						customer.setCash(2);
					} else if (amount > 2000.0F && amount < 2500.0F) {
						customer.setCash(3);
					} else if (amount >= 2500.0F && amount < 3000.0F) {
						customer.setCash(4);
					} else if (amount >= 3000.0F && amount < 3500.0F) {
						customer.setCash(5);
					} else if (amount >= 3500.0F && amount < 4000.0F) {
						customer.setCash(6);
					} else if (amount >= 4000.0F && amount < 4500.0F) {
						customer.setCash(7);
					} else if (amount >= 4500.0F && amount < 5000.0F) {
						customer.setCash(8);
					} else if (amount >= 5000.0F && amount < 6000.0F) {
						customer.setCash(9);
					} else if (amount >= 6000.0F && amount < 7000.0F) {
						customer.setCash(10);
					} else if (amount >= 7000.0F && amount < 8000.0F) {
						customer.setCash(11);
					} else if (amount >= 8000.0F && amount < 9000.0F) {
						customer.setCash(12);
					} else if (amount >= 9000.0F && amount < 10000.0F) {
						customer.setCash(13);
					} else if (amount >= 10000.0F) {
						customer.setCash(14);
					} else {
						customer.setCash(0);
					}
				} else {
					customer.setCash(0);
				}
				// monthly salary paid to bank card, same brackets as cash income
				if (qualification.containsKey("银行卡发放工资/月")) {
					// The parsing and bracket edges mirror the cash income block exactly, so a
					// change to one needs the same change in the other.
					String value = (String) qualification.get("银行卡发放工资/月");
					float amount = 0.0F;
					try {
						if (value.contains("元")) {
							amount = Float.parseFloat(value.substring(0, value.length() - 1));
						} else if (!value.contains("以上") && !value.contains("以下")) {
							amount = Float.parseFloat(value);
						} else {
							amount = Float.parseFloat(value.substring(0, value.length() - 2));
						}
					} catch (NumberFormatException e) {
					}
					if (amount <= 1500.0F && amount != 0.0F) {
						customer.setBank(1);
					} else if (amount > 1500.0F && amount <= 2000.0F) {
						customer.setBank(2);
					} else if (amount > 2000.0F && amount < 2500.0F) {
						customer.setBank(3);
					} else if (amount >= 2500.0F && amount < 3000.0F) {
						customer.setBank(4);
					} else if (amount >= 3000.0F && amount < 3500.0F) {
						customer.setBank(5);
					} else if (amount >= 3500.0F && amount < 4000.0F) {
						customer.setBank(6);
					} else if (amount >= 4000.0F && amount < 4500.0F) {
						customer.setBank(7);
					} else if (amount >= 4500.0F && amount < 5000.0F) {
						customer.setBank(8);
					} else if (amount >= 5000.0F && amount < 6000.0F) {
						customer.setBank(9);
					} else if (amount >= 6000.0F && amount < 7000.0F) {
						customer.setBank(10);
					} else if (amount >= 7000.0F && amount < 8000.0F) {
						customer.setBank(11);
					} else if (amount >= 8000.0F && amount < 9000.0F) {
						customer.setBank(12);
					} else if (amount >= 9000.0F && amount < 10000.0F) {
						customer.setBank(13);
					} else if (amount >= 10000.0F) {
						customer.setBank(14);
					} else {
						customer.setBank(0);
					}
				} else {
					customer.setBank(0);
				}
				// activity.customerId was copied from the same lead field used at setCustomerId,
				// so these actions and the later create action share one id.
				Action qualificationAction = new Action(activity.customerId, 1);
				qualificationAction.setContent(qualification.toString());
				ActionRecorder.record(qualificationAction);
				if (!customer.getLastFollowComment().equals("")) {
					Action commentAction = new Action(activity.customerId, 1);
					commentAction.setContent(customer.getLastFollowComment());
					ActionRecorder.record(commentAction);
				}
			}
			customer.setIsImported(true);
			customer.setProgress("意向客户");
			// make sure the source label is part of the saved source list
			ArrayList<String> sources = new ArrayList<String>();
			String savedSources = PrefsHelper.getInstance(activity).getString("pre_key_sources");
			boolean hasSource = false;
			if (savedSources != null && savedSources.length() > 0) {
				String[] parts = savedSources.split(";");
				for (String part : parts) {
					if (part.equals(activity.getString(2131230807))) {
						hasSource = true;
					}
					sources.add(part);
				}
			}
			if (!hasSource) {
				sources.add(0, activity.getString(2131230807));
			}
			StringBuilder builder = new StringBuilder();
			for (int index = 0; index < sources.size(); index++) {
				builder.append(sources.get(index));
				builder.append(";");
			}
			PrefsHelper.getInstance(activity).putString("pre_key_sources", builder.toString());
			customer.setSource(activity.getString(2131230807));
			customer.setUpdateTime(System.currentTimeMillis());
			// The create action is recorded whatever the insert returns. Only a successful insert
			// adds the record to the in-memory manager and notifies listeners.
			boolean inserted = CustomerManager.getInstance().getCustomerDao(activity).insert(customer);
			Action createAction = new Action(customer.getCustomerId(), 0);
			ActionRecorder.record(createAction);
			if (inserted) {
				CustomerManager.getInstance().addCustomer(customer);
				customer.getTel();
				CustomerNotifier.notifyChanged();
			}
			return;
		}
	}

	/**
	 * Passed to CustomerThread in onClick. It is built as a field initializer, so it exists before
	 * onCreate runs.
	 */
	Handler handler = new CustomerHandler(this);

	/**
	 * A new dialog is built only when none is showing, so repeated calls do not stack dialogs. The
	 * spinner turns 0 to 359 degrees around its own centre (type 1 is relative to self, at 0.5)
	 * every 800 ms, and the repeat count of -1 means it never stops.
	 */
	private void showLoading() {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = new Dialog(this, R.style.upgrade_dialog);
			View loadingView = LayoutInflater.from(this).inflate(
					R.layout.loading_rong, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mProgressDialog.addContentView(loadingView, params);
			ImageView img_loading = (ImageView) loadingView
					.findViewById(R.id.img_loading);
			TextView tv_message = (TextView) loadingView
					.findViewById(R.id.tv_message);
			tv_message.setText(R.string.common_loading);
			tv_message.setTextSize(15);
			RotateAnimation rotateAnimation = new RotateAnimation(0, 359, 1,
					0.5f, 1, 0.5f);
			rotateAnimation.setDuration(800);
			rotateAnimation.setRepeatCount(-1);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setFillAfter(true);
			img_loading.setAnimation(rotateAnimation);
			mProgressDialog.getWindow().setWindowAnimations(
					R.style.mystyle);
			mProgressDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog exists or it is already dismissed, so it can be called more than
	 * once.
	 */
	public final void hideLoading() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The back button finishes the activity. The action button first logs the click event matching
	 * status, then requires both a logged-in user and card status "1", and shows a toast
	 * otherwise. After that it either runs fetchCustomer or shows loading and starts
	 * CustomerThread with the stored phone and password, action "get" and this lead's id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_action:
			switch (status) {
			case 1:
				MobclickAgent.onEvent(RongApplication.instance, "clk_ndetail_buy");
				break;
			case 2:
				MobclickAgent.onEvent(RongApplication.instance, "clk_ndetail_charge");
				break;
			case 3:
				MobclickAgent.onEvent(RongApplication.instance, "clk_fdetail_free");
				break;
			case 4:
				MobclickAgent.onEvent(RongApplication.instance, "clk_fdetail_buy");
				break;
			case 5:
				MobclickAgent.onEvent(RongApplication.instance, "clk_fdetail_charge");
				break;
			default:
				break;
			}
			if (AppGlobals.loggedIn) {
				if ("1".equals(AppGlobals.cityCode)) {
					if (hasCardStatus) {
						fetchCustomer();
					} else {
						showLoading();
						AppGlobals.configLoaded = true;
						PrefsHelper ph = PrefsHelper
								.getInstance(this);
						String tel = ph.getString("extra_tel");
						String pass = ph.getString("extra_pass");
						RequestParams params = new RequestParams();
						params.putParam("mobile", tel);
						params.putParam("password", pass);
						params.putParam("action", "get");
						params.putParam("customer_id", customerId);
						new CustomerThread(this, handler, params).start();
					}
				} else {
					ToastUtil.show("注册并认证后方可领取客户");
				}
			} else {
				ToastUtil.show("注册并认证后方可领取客户");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_customerinfo);
		// Loaded here, before onResume, so setupViews and onClick see the stored card status.
		AppGlobals.cityCode = PrefsHelper.getInstance(this)
				.getString("card_status");
		((TextView) findViewById(R.id.tv_header_title))
				.setText(R.string.title_get_goodtomer);
		findViewById(R.id.btn_back).setOnClickListener(this);
		tipsTxt = (TextView) findViewById(R.id.txt_tips);
		salePriceBtn = (Button) findViewById(R.id.btn_pay);
		showrechargeTxt = (TextView) findViewById(R.id.txt_tips1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_loanlimit = (TextView) findViewById(R.id.tv_loanlimit);
		tv_source = (TextView) findViewById(R.id.tv_source);
		tv_realedc = (TextView) findViewById(R.id.tv_realeducation);
		tv_create = (TextView) findViewById(R.id.tv_createtime);
		qualifications = (LinearLayout) findViewById(R.id.content_qualification);
		btn_action = (Button) findViewById(R.id.btn_action);
		btn_action.setOnClickListener(this);
		Intent intent = getIntent();
		// The Parcelable extra is read once, and every later step that uses customer or customerId
		// relies on this value.
		customer = intent.getParcelableExtra("customer");
		free_count = intent.getIntExtra("free_counts", 0);
		String flag = customer.canFree;
		if ("1".equals(flag)) {
			isVip = true;
		}
		if (customer != null) {
			customerId = customer.customerId;
			tv_name.setText(customer.userName);
			tv_source.setText(customer.loanTypeName);
			tv_loanlimit.setText(customer.applicationLimit);
			tv_create.setText(customer.createTime);
			if (StringUtil.isEmpty(customer.loanDescription)) {
				tv_status.setText(R.string.no_request_remark);
			} else {
				tv_status.setText(customer.loanDescription);
			}
			tv_realedc.setText(customer.loanTerm);
			LayoutInflater qualInflater = LayoutInflater.from(this);
			// One row is inflated per qualification entry in the map's iteration order. The key
			// always gets a full-width colon, so only a null value causes a row to be skipped.
			Map<String, String> qualificationList = customer.qualification;
			if (qualificationList != null) {
				for (Map.Entry<String, String> qualificationEntry : qualificationList
						.entrySet()) {
					String key = qualificationEntry.getKey() + "：";
					String value = qualificationEntry.getValue();
					if (key != null && value != null) {
						View qualificationItem = qualInflater.inflate(
								R.layout.layout_qualification_item, null);
						TextView qualificationKey = (TextView) qualificationItem
								.findViewById(R.id.tv_qualification_key);
						TextView qualificationValue = (TextView) qualificationItem
								.findViewById(R.id.tv_qualification_value);
						qualificationKey.setText(key);
						qualificationValue.setText(value);
						qualifications.addView(qualificationItem);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * This runs every time the screen returns to the foreground. A lead already saved locally, for
	 * example after a claim, hides the button and skips setupViews. A user who is not logged in
	 * gets the button state straight from setupViews with the isVip flag set in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (CustomerManager.getInstance().getCustomerDao(this).contains(customerId)) {
			btn_action.setVisibility(View.GONE);
			return;
		}
		if (AppGlobals.loggedIn) {
			new BalanceThread(this).start();
		} else {
			setupViews(isVip);
		}
	}
}
