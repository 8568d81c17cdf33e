/*
 * Shows the user's points screen. Five clickable rows lead to how-to-earn, prize exchange,
 * exchange records, a WeChat share dialog and credit buying, and the points label is filled from
 * AppGlobals.cityLevel. Network work runs on helper threads that each receive the activity itself,
 * and a MineHandler is built over it as well. The static helpers turn the activity's loginKey into
 * a signed recharge login address and open it in BdWebViewActivity. The polling flag is cleared on
 * pause and set again when the polling thread is restarted on resume.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.adapter.ExchangeAdapter;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.CryptoUtil;
import com.bravirel.creditassitant.util.NetUtil;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.ShareDialogs;
import com.bravirel.creditassitant.util.ShareInfo;
import com.bravirel.creditassitant.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineActivity extends BaseActivity implements View.OnClickListener {

    TextView pointsText;
    String loginKey;
    PollingThread pollingThread;
    private RelativeLayout buyCreditLayout;
    private RelativeLayout exchangePrizeLayout;
    private RelativeLayout exchangeRecordLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout howToEarnLayout;
    ListView exchangeList;
    List exchangeItems;
    ExchangeAdapter exchangeAdapter;
    private int loadAttempts = 0;
    int pendingCount = 0;
    boolean polling = true;
    Handler resultHandler = new MineHandler(this);

	/**
	 * Builds the query in three stages. It collects the parameters and signs that map with
	 * CryptoUtil.md5Sign, adding the result as token only when it is non-empty. It then joins
	 * every entry as encoded key=value pairs separated by '&'. The token is added after signing,
	 * so it is not part of the signed content.
	 */
	static String buildLoginUrl(String key, String url) {
		Map map = new HashMap();
		map.put("key", key);
		map.put("device_type", "android");
		map.put("product", "90");
		map.put("device_id", RongApplication.deviceInfo.getDeviceId());
		try {
			// The target url is percent-encoded here, and the loop below encodes every value
			// again, so a ':' in url becomes %3A here and %253A in the query. utf-8 must be
			// supported by every Java platform, so these catch blocks are not expected to run.
			map.put("url", URLEncoder.encode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		map.put("app_platform", "android");
		map.put("app_ver", RongApplication.deviceInfo.getAppVersion());
		String sign = CryptoUtil.md5Sign(map, "YOUR_SIGN_SECRET");
		if (!TextUtils.isEmpty(sign))
			map.put("token", sign);
		// HashMap gives no fixed iteration order, so the order of parameters in the query can
		// vary. The first flag puts '&' before every pair except the first.
		StringBuffer params = new StringBuffer();
		boolean first = true;
		for (Iterator iterator = map.entrySet().iterator(); iterator
				.hasNext();) {
			if (!first)
				params.append("&");
			else
				first = false;
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator
					.next();
			try {
				params.append(URLEncoder.encode((String) entry.getKey(),
						"utf-8"));
				params.append("=");
				params.append(URLEncoder.encode((String) entry.getValue(),
						"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String returnUrl = "https://m.bd.lender.example/mobile/recharge/login?"
					+ params.toString();
		return returnUrl;
    }

    static void openRechargeUrl(MineActivity activity, String url) {
        // The login key is read from the activity's loginKey field at the moment of the call. The
        // built address goes to the web view as the intent's data URI.
        String loginUrl = buildLoginUrl(activity.loginKey, url);
        if (loginUrl != null && !loginUrl.equals("")) {
            Intent intent = new Intent();
            intent.setClass(activity, BdWebViewActivity.class);
            intent.setData(Uri.parse(loginUrl));
            activity.startActivity(intent);
        } else {
            ToastUtil.show("url不对");
        }
    }

    static void enablePolling(MineActivity activity) {
        activity.polling = true;
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected final void initViews() {
        title = "我的积分";
    }

    @Override
    protected final void bindViews() {
        buyCreditLayout = (RelativeLayout) findViewById(R.id.layout_buy_credit);
        exchangePrizeLayout = (RelativeLayout) findViewById(R.id.layout_exchange_award);
        exchangeRecordLayout = (RelativeLayout) findViewById(R.id.layout_exchange_record);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        howToEarnLayout = (RelativeLayout) findViewById(R.id.layout_how_to_earn_credit);
        pointsText = (TextView) findViewById(R.id.integral_num);
        exchangeList = (ListView) findViewById(R.id.listview_exchange);

        exchangePrizeLayout.setOnClickListener(this);
        exchangeRecordLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        howToEarnLayout.setOnClickListener(this);
        buyCreditLayout.setOnClickListener(this);
    }

    @Override
    protected final void setListeners() {

    }

    @Override
    protected final void loadData() {
        // The exchange list is hidden on both branches. The balance request starts only when
        // online and logged in; offline, only a toast is shown.
        if (NetUtil.isNetworkConnected(RongApplication.instance)) {
            if(AppGlobals.loggedIn) {
                new MineBalanceThread(this).start();
            }
            exchangeList.setVisibility(View.GONE);
        } else {
            exchangeList.setVisibility(View.GONE);
            ToastUtil.show(R.string.no_connection);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == howToEarnLayout) {
            MobclickAgent.onEvent(RongApplication.instance, "set_how_getprize");
            Intent intent = new Intent(this, HowActivity.class);
            PhoneCallUtil.startActivitySafely(this, intent);
        } else if (v == exchangePrizeLayout) {
            MobclickAgent.onEvent(RongApplication.instance, "set_prize_exchage");
            Intent intent = new Intent(this, AwardExchangeActivity.class);
            PhoneCallUtil.startActivitySafely(this, intent);
        } else if (v == shareLayout) {
            MobclickAgent.onEvent(RongApplication.instance, "set_ share");

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.description = getResources().getString(R.string.share_desc);
            shareInfo.url="http://www.notebook-app.example/ad.html";
            shareInfo.title = "融易记—信贷经理客户管理神器";
            ShareDialogs.showWeixinShareDialog(this, shareInfo);
        } else if (v == exchangeRecordLayout) {
            MobclickAgent.onEvent(RongApplication.instance, "set_ exchange_record");
            if(!AppGlobals.loggedIn){
                ToastUtil.show("请登录");
            }else{
                Intent intent = new Intent(this, RecordActivity.class);
                PhoneCallUtil.startActivitySafely(this, intent);
            }

        } else if (v == buyCreditLayout) {
            MobclickAgent.onEvent(RongApplication.instance, "clk_credit_buy");
            // Buying credit needs a login. Logged-out users go to LoginActivity. Logged-in users
            // get a waiting message and a TempKeyThread only while online, and nothing happens
            // when offline.
            if (!AppGlobals.loggedIn) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                if(NetUtil.isNetworkConnected(RongApplication.instance)){
                    showLoadingMessage("请稍等...");
                    new TempKeyThread(this).start();
                }
            }

        }
    }

    protected void onPause() {
        super.onPause();
        polling = false;
    }

    protected void onResume() {
        super.onResume();
        // The poller is restarted only when an adapter exists, at least 10 exchange items are
        // loaded and a poller was created before; the old thread is interrupted and a fresh one
        // started. exchangeItems must be non-null whenever exchangeAdapter is set, or size()
        // throws.
        if (exchangeAdapter != null && exchangeItems.size() >= 10
                && pollingThread != null) {
            pollingThread.interrupt();
            pollingThread = new PollingThread(this);
            polling = true;
            pollingThread.start();
        }
        try {
            // Any value of 0 or below shows "0" and a positive one shows as-is: "-3" shows 0 and
            // "25" shows 25. Null or non-numeric text throws NumberFormatException, which is
            // caught and leaves the label unchanged.
            int c = Integer.parseInt(AppGlobals.cityLevel);
            if (c <=0)
                pointsText.setText("0");
            else
                pointsText.setText(new StringBuilder(String.valueOf(c)).toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // debugMode acts as a one-shot flag: the share-points thread runs once if the user is
        // logged in, and the flag is cleared whether or not it ran.
        if (AppGlobals.debugMode) {
            if (AppGlobals.loggedIn) {
                new ShareIntegralThread(this).start();
            }
            AppGlobals.debugMode = false;
        }

        if(AppGlobals.configLoaded  && AppGlobals.loggedIn){
            new MineBalanceThread(this).start();
        }
    }
}
