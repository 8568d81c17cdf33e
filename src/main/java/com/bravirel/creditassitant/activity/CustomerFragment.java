/*
 * Fragment for the get-customer tab. It shows either an import entry or the bound partner account
 * panel, depending on AppGlobals.bdBound. When a connection and a bound account are present, it
 * starts MbdLoginThread and MbdInfoThread; their callbacks post messages to mainHandler, where
 * CustomerFragmentHandler stores the partner key and refreshes the account texts. Clicks record an
 * analytics event, then either open signed partner pages built from mbdKey or start other screens.
 * The charge click shows a shared waiting dialog and starts ReloginKeyThread, and the dialog stays
 * up until the handler processes its next message.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.WaitingDialog;
import com.bravirel.creditassitant.store.PostcardStore;
import com.bravirel.creditassitant.util.CryptoUtil;
import com.bravirel.creditassitant.util.NetUtil;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.ToastUtil;
import com.bravirel.creditassitant.widget.TitleBarCenter;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CustomerFragment extends TitleBarFragment implements View.OnClickListener
{
    /**
     * Static, so one waiting dialog is shared by every instance; the charge click creates or
     * reuses it, and CustomerFragmentHandler dismisses and clears it on every message it handles.
     */
    public static WaitingDialog loadingDialog;
    private RelativeLayout receiveLayout;
    private RelativeLayout importLayout;
    private RelativeLayout boundLayout;
    private TextView accountNameText;
    private TextView statusText;
    private TextView levelText;
    private TextView scoreText;
    private TextView userConfigButton;
    private TextView biddingButton;
    private TextView orderButton;
    private TextView askButton;
    /**
     * Sent as the "key" parameter of partner page URLs; reloaded from PostcardStore in onCreate
     * and onResume and replaced by the handler when a login result with a user arrives.
     */
    String mbdKey;
    /**
     * Written only by the handler's 104 case, just before the recharge URL is built from it.
     */
    String ryjKey;
    private TextView chargeText;
    private TextView campaignText;
    private RelativeLayout campaignLayout;
	private RelativeLayout chargeLayout;
    /**
     * Set only when onCreate has started the login and info requests; onResume checks it before
     * starting them again.
     */
    private boolean mbdLoaded = false;
    /**
     * Built with the default Handler constructor, so messages run on the looper of the thread that
     * constructs the fragment; the login and info callbacks post codes 101 and 103 here.
     */
    Handler mainHandler = new CustomerFragmentHandler(this);
	/**
	 * Builds the signed partner login URL: it collects fixed and device parameters plus the target
	 * url, signs the map with md5Sign and adds the result as "token" only when it is non-empty,
	 * then joins every entry as key=value with '&'. Token is added after signing, so it is not
	 * part of the signed data; query pairs follow HashMap iteration order, not insertion order.
	 */
	private static String buildMbdUrl(String mbdKey, String url) {

		Map<String, String> param = new HashMap<String, String>();
		param.put("key", mbdKey);
		param.put("device_type", "android");
		param.put("product", "90");
		param.put("device_id", RongApplication.deviceInfo.getDeviceId());
		try {
			// The target url is percent-encoded here, before signing, and encoded again in the
			// join loop, so the signature covers the once-encoded form; UTF-8 is always supported,
			// so the catch is not reached.
			param.put("url", URLEncoder.encode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		param.put("app_platform", "android");
		param.put("app_ver", RongApplication.deviceInfo.getAppVersion());
		String token = CryptoUtil.md5Sign(param, "YOUR_MBD_APP_SECRET");

		if (!TextUtils.isEmpty(token))
			param.put("token", token);

		StringBuffer urlParam = new StringBuffer();
		boolean first = true;
		// The flag keeps '&' off the front of the first pair; e.g. entries key=k and product=90
		// join as "key=k&product=90" or the reverse, in whichever order the map yields them.
		for (Map.Entry<String, String> entry : param.entrySet()) {
			if (first) {
				first = false;
			} else {
				urlParam.append("&");
			}
			try {
				urlParam.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				urlParam.append("=");
				urlParam.append(URLEncoder.encode(entry.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return "https://m.partner.example/mobile/site/applogin?" + urlParam.toString();
	}
	/**
	 * Opens the signed URL for the given page in BdWebViewActivity as the intent's data URI, using
	 * whatever mbdKey holds at click time.
	 */
	private void openWebPage(String url)
	  {
		String urlParam = buildMbdUrl(this.mbdKey, url);
		if ((urlParam != null) && (!urlParam.equals("")))
		{
			Intent intent = new Intent();
			intent.setClass(this.context, BdWebViewActivity.class);
			intent.setData(Uri.parse(urlParam));
			startActivity(intent);
		}
		else
		{
			ToastUtil.show("url不对");
		}
	}
	/**
	 * Same construction as buildMbdUrl but with the recharge key, its own signing secret and the
	 * recharge login base path; package-private and static so CustomerFragmentHandler can call it.
	 */
	static String buildRyjUrl(String ryjKey, String url)
	  {
	    Map<String,String> param = new HashMap<String,String>();
	    param.put("key", ryjKey);
	    param.put("device_type", "android");
	    param.put("product", "90");
	    param.put("device_id", RongApplication.deviceInfo.getDeviceId());

	    try {
	        param.put("url", URLEncoder.encode(url, "utf-8"));
	    } catch (UnsupportedEncodingException e1) {
	        e1.printStackTrace();
	    }
	    param.put("app_platform", "android");
	    param.put("app_ver", RongApplication.deviceInfo.getAppVersion());
	    String token = CryptoUtil.md5Sign(param,"YOUR_RYJ_APP_SECRET");

	    if (!TextUtils.isEmpty(token)) {
	        param.put("token", token);
	    }

	    StringBuffer urlParam = new StringBuffer();
	    boolean first = true;
	    for (Map.Entry<String, String> entry : param.entrySet()) {
	        if (first) {
	            first = false;
	        } else {
	            urlParam.append("&");
	        }
	        try {
	            urlParam.append(URLEncoder.encode(entry.getKey(), "utf-8"));
	            urlParam.append("=");
	            urlParam.append(URLEncoder.encode(entry.getValue(), "utf-8"));
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }

	    }
	    return "https://m.partner.example/mobile/ryjrecharge/login?" + urlParam.toString();
	  }


	/**
	 * Fills account name and score from the cached AppGlobals.bdInfo; while that is still null the
	 * texts keep their layout values. Called from bindViews and by the handler after the info
	 * result arrives.
	 */
	final void refreshUserInfo() {
		if (AppGlobals.bdInfo != null) {
			accountNameText.setText("账户名称:" + AppGlobals.bdInfo.getName());
			scoreText.setText("Demo积分:"
					+ AppGlobals.bdInfo.getCurrent_score());
		}
	}

	@Override
	protected int getLayoutId() {
		// partnerBlockOnTop selects between two layouts; both must contain every id used in bindViews.
		int activityId = AppGlobals.partnerBlockOnTop? R.layout.activity_customer_fragment:R.layout.activity_customer_fragment_getbottom;
		return activityId;
	}

	@Override
	protected void bindViews() {
		receiveLayout = (RelativeLayout) findView(R.id.layout_recive_customer);
		importLayout = (RelativeLayout) findView(R.id.layout_import);
		boundLayout = (RelativeLayout) findView(R.id.layout_user_info);
		accountNameText = (TextView) findView(R.id.tv_user_name);
		statusText = (TextView) findView(R.id.tv_user_status);
		levelText = (TextView) findView(R.id.tv_user_level);
		scoreText = (TextView) findView(R.id.tv_score);
		userConfigButton = (TextView) findView(R.id.btn_user_config);
		biddingButton = (TextView) findView(R.id.btn_bidding);
		orderButton = (TextView) findView(R.id.btn_order);
		askButton = (TextView) findView(R.id.btn_ask);
		campaignLayout = (RelativeLayout) findView(R.id.layout_campaign);
		chargeLayout = (RelativeLayout) findView(R.id.layout_charge);
		chargeText = (TextView) findView(R.id.tv_charge);
		campaignText = (TextView) findView(R.id.tv_campaign);
		// Every clickable row and button routes to this fragment's onClick, which dispatches on
		// the view id.
		chargeLayout.setOnClickListener(this);
		campaignLayout.setOnClickListener(this);
		receiveLayout.setOnClickListener(this);
		importLayout.setOnClickListener(this);

		userConfigButton.setOnClickListener(this);
		biddingButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
		// Import entry and account panel are mutually exclusive; onResume repeats this so a partner
		// account bound while away shows on return.
		if (AppGlobals.bdBound) {
			this.importLayout.setVisibility(View.GONE);
			this.boundLayout.setVisibility(View.VISIBLE);
		} else {
			this.importLayout.setVisibility(View.VISIBLE);
			this.boundLayout.setVisibility(View.GONE);
		}
		// Shows any account info already cached by an earlier info request, so the panel is filled
		// before a new request returns.
		refreshUserInfo();
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
	}

	@Override
	public void onClick(View v) {
		// Each branch records an analytics event before acting.
		switch (v.getId()) {

		case R.id.layout_import:
			// Set when import opens; onResume clears it again whenever mbdLoaded is false.
			AppGlobals.configLoaded = true;
			MobclickAgent.onEvent(RongApplication.instance, "Rece_r360login");
			Intent importIntent = new Intent(this.context,
					ImportPartnerActivity.class);
			importIntent.putExtra("extra_mode", 1);
			importIntent.putExtra("getcustomer", true);
			PhoneCallUtil.startActivitySafely(this.context, importIntent);
			break;
		case R.id.btn_user_config:
			MobclickAgent.onEvent(RongApplication.instance, "Rece_r360_button1");
			openWebPage("http://m.partner.example/#/user_config");
			break;
		case R.id.btn_bidding:
			MobclickAgent.onEvent(RongApplication.instance, "Rece_r360_button2");
			openWebPage("http://m.partner.example/#/bidding_manage");
			break;
		case R.id.btn_order:
			MobclickAgent.onEvent(RongApplication.instance, "Rece_r360_button3");
			openWebPage("http://m.partner.example/#/order_manage");
			break;
		case R.id.btn_ask:
			MobclickAgent.onEvent(RongApplication.instance, "Rece_r360_button4");
			openWebPage("http://m.partner.example/#/ask");
			break;
		case R.id.layout_recive_customer:
			MobclickAgent.onEvent(RongApplication.instance, "Rece_receive");
			Intent intent = new Intent(this.context, DifficultCustomerListActivity.class);
			PhoneCallUtil.startActivitySafely(this.context, intent);
			break;
		case R.id.layout_campaign:
			MobclickAgent.onEvent(RongApplication.instance, "Rece_campaign");
			startActivity(new Intent(this.context,GetCustomerDetailActivity.class));
			break;
		case R.id.layout_charge:
			MobclickAgent.onEvent(RongApplication.instance, "clk_tab_charge");
			// Charge needs a logged-in user; otherwise the login screen opens instead.
			if (AppGlobals.loggedIn) {
				try {
		            // A dialog is created only while the fragment is attached to an activity; if
		            // getActivity() is null, no dialog shows, but the relogin thread below still
		            // starts.
		            if (loadingDialog == null) {
		                loadingDialog = getActivity() == null ? null : new WaitingDialog(getActivity());
		                if (loadingDialog != null) {
		                    loadingDialog.setCancelable(true);
		                    if (!loadingDialog.isShowing()) {
		                        loadingDialog.show();
		                        loadingDialog.setMessage("请稍等");
		                    }
		                }
		            } else {
		                if (!loadingDialog.isShowing()) {
		                    loadingDialog.show();
		                    loadingDialog.setMessage("请稍等");
		                }
		            }
		        } catch (Exception e) {
		            // A failure while showing the dialog is only logged and does not stop the
		            // relogin request.
		            DebugLog.info(e.toString());
		        }
				// Started after the dialog is shown; the dialog is closed only when
				// CustomerFragmentHandler handles a message.
				ReloginKeyThread relogin = new ReloginKeyThread(this);
				relogin.start();
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
		        PhoneCallUtil.startActivitySafely(getActivity(), intent);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		TitleBarCenter tb = getCenterTitleBar(Boolean.valueOf(false));
		tb.hideBackButton();
		tb.setTitle("获取客户");
		MobclickAgent.onEvent(RongApplication.instance, "getcustomer");
		// Restores a key persisted by an earlier login, so pages can open before a new login
		// finishes.
		this.mbdKey = PostcardStore.get("mbdKey");

		// Both requests need a connection and a bound partner account; mbdLoaded records that they were
		// started here.
		if ((NetUtil.isNetworkConnected(RongApplication.instance)) && (AppGlobals.bdBound)) {
			this.mbdLoaded = true;

			// The two threads run independently, so the key (101) and account info (103) messages
			// may arrive in either order.
			MbdLoginThread mbdLoginThread = new MbdLoginThread(this);
			mbdLoginThread.start();
			MbdInfoThread infoThread = new MbdInfoThread(this);
			infoThread.start();
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onEvent(RongApplication.instance, "Rece_tab");
		super.onResume();

		// Reloaded on every resume, so a key the handler persisted while the fragment was away is
		// picked up.
		this.mbdKey = PostcardStore.get("mbdKey");

		// mbdLoaded is set only in onCreate, so while it is false every resume that finds a
		// connection and a bound partner account starts both requests again.
		if (!this.mbdLoaded) {
			if ((NetUtil.isNetworkConnected(RongApplication.instance)) && (AppGlobals.bdBound)) {
				DebugLog.info("==========" + AppGlobals.userProfile.getMobile());
				DebugLog.info("==========" + AppGlobals.userProfile.getAccountId());
				MbdLoginThread mbdLoginThread = new MbdLoginThread(this);
				mbdLoginThread.start();
				MbdInfoThread infoThread = new MbdInfoThread(this);
				infoThread.start();
			}
			// Cleared on every resume while mbdLoaded is false, whether or not the requests were
			// started.
			AppGlobals.configLoaded = false;
		}
		// Same toggle as in bindViews, so a binding made on another screen shows on return.
		if (AppGlobals.bdBound) {
			this.importLayout.setVisibility(View.GONE);
			this.boundLayout.setVisibility(View.VISIBLE);
		} else {
			this.importLayout.setVisibility(View.VISIBLE);
			this.boundLayout.setVisibility(View.GONE);
		}
	}
}
