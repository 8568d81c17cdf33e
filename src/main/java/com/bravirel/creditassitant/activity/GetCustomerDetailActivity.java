/*
 * Campaign page where the user shares a link to WeChat friends or Moments. The share button first
 * checks that WeChat is installed. If an openId is stored or the bind flag is set, it shares at
 * once; otherwise it starts a WeChat login first. Either way it stores the chosen target in
 * ShareState.shareResult (1 friends, 2 Moments) and the path in ShareState.shareMode (2 direct, 1
 * via login); these static fields are not read in this class. The rule link opens
 * RedPacketRuleActivity, and the detail link opens RedPacketDeatilActivity only when a shareUrl is
 * stored.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.ImageUtil;
import com.bravirel.creditassitant.util.ShareInfo;
import com.bravirel.creditassitant.util.ShareState;
import com.bravirel.creditassitant.util.WeixinChecker;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class GetCustomerDetailActivity extends BaseActivity {

		private RadioButton friendRadio;
		private RadioButton circleRadio;
		private TextView shareButton;
		private TextView ruleText, detailText;
		private ImageView bannerImage;
		private IWXAPI wxApi;
		@Override
		protected final void initLayout() {
			setContentView(R.layout.act_get_customer_detail_layout);
		}

		@Override
		protected final void initViews() {
			friendRadio = (RadioButton) findViewById(R.id.friend_btn);
			circleRadio = (RadioButton) findViewById(R.id.circle_btn);
			shareButton = (TextView) findViewById(R.id.share_button);
			ruleText = (TextView) findViewById(R.id.rule_text);
			detailText = (TextView) findViewById(R.id.rule_detail_text);
			bannerImage = (ImageView) findViewById(R.id.frame_image);
			// Sets the title field inherited from BaseActivity for this page.
			title="活动详情";
			// The bitmap is decoded only to measure it; getScaledSize returns a width and height
			// for the banner view, which become its layout size, placed below content_layout.
			Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame_ic_banner_sightseeing);
			float outWidth[] = ImageUtil.getScaledSize(localBitmap, bannerImage);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) outWidth[0], (int) outWidth[1]);
			params.addRule(RelativeLayout.BELOW, R.id.content_layout);
			bannerImage.setImageResource(R.drawable.frame_ic_banner_sightseeing);
			bannerImage.setLayoutParams(params);
		}

		@Override
		protected final void bindViews() {

		}

		@Override
		protected final void setListeners() {
			shareButton.setOnClickListener(this);
			ruleText.setOnClickListener(this);
			detailText.setOnClickListener(this);
		}

		@Override
		protected final void loadData() {

		}

		@Override
		protected void onResume() {
			super.onResume();
			// Read on every resume, so a flag changed while another screen was open takes effect
			// on return.
			if(!configStore.getBoolean("isShareRedPacket")){
				detailText.setEnabled(false);
			}else{
				detailText.setEnabled(true);
			}
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.share_button:
				MobclickAgent.onEvent(RongApplication.instance, "campaign_share");
				WeixinChecker wxchecker = WeixinChecker.getInstance(this);
				if (!wxchecker.isWeixinInstalled()) {
					CustomToast.makeText(GetCustomerDetailActivity.this, "请先安装微信").show();
				} else {
					final String openId = configStore.getString("openId", "");
					final boolean isBindWxSuccess = configStore.getBoolean("bindWxSuccess");
					// Either a stored openId or the bind flag counts as bound; only when both are
					// missing does the login path run.
					boolean isBind = (!TextUtils.isEmpty(openId) || isBindWxSuccess);
					// 已绑定微信时直接分享，否则先发起微信授权
					if (isBind) {
						ShareState.shareMode = 2;
						if(friendRadio.isChecked()){
							MobclickAgent.onEvent(RongApplication.instance, "campaign_friend");
							ShareState.shareResult = 1;
						    ShareInfo shareInfo = buildShareInfo(false);
							WeixinChecker wxchecker1 = WeixinChecker.getInstance(GetCustomerDetailActivity.this);
							if (wxchecker1.isWeixinInstalled()) {
								// Scene 0 is the WeChat chat session; the friends share uses the
								// non-slogan title from buildShareInfo(false).
								shareInfo.scene = 0;
							    wxchecker1.share(GetCustomerDetailActivity.this, shareInfo,
						                   R.drawable.ic_launcher);
							} else {
								CustomToast.makeText(GetCustomerDetailActivity.this, "请先安装微信").show();
							}
						}else if (circleRadio.isChecked()) {
							MobclickAgent.onEvent(RongApplication.instance, "campaign_wxcircle");
							// Checked before shareResult is set, so an unsupported version leaves
							// shareResult unchanged and shows a toast.
							if (wxchecker.isTimelineSupported()) {

								ShareState.shareResult = 2;
								ShareInfo shareInfo = buildShareInfo(true);
				    			WeixinChecker wxchecker2 = WeixinChecker.getInstance(this);
				    			if (wxchecker2.isWeixinInstalled()) {
				    				if (wxchecker2.isTimelineSupported()) {
				    					// Scene 1 is the Moments timeline.
				    					shareInfo.scene = 1;
										wxchecker2.share(this, shareInfo, R.drawable.ic_launcher);
				    				} else {
				    					CustomToast.makeText(this, "您的微信版本不支持朋友圈分享").show();
				    				}
				    			} else {
				    				CustomToast.makeText(this, "请先安装微信").show();
				    			}
							} else {
								CustomToast.makeText(GetCustomerDetailActivity.this, "您的微信版本不支持朋友圈分享").show();
							}
						}

					} else {
						// When neither radio is checked the else branch applies, so the choice is
						// recorded as Moments.
						if (friendRadio.isChecked()) {
							MobclickAgent.onEvent(RongApplication.instance, "campaign_friend");
							ShareState.shareResult = 1;
						} else {
							MobclickAgent.onEvent(RongApplication.instance, "campaign_wxcircle");
							ShareState.shareResult = 2;
						}
						// On this path no share is sent here; only the target and mode are stored
						// before WeChat opens for login.
						ShareState.shareMode = 1;
						wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
						wxApi.registerApp("YOUR_WECHAT_APP_ID");
						// The snsapi_userinfo scope asks WeChat for the user's profile, and
						// sendReq hands the request to the WeChat app.
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						wxApi.sendReq(req);
					}
					
					
				}
				break;
			case R.id.rule_text:
				MobclickAgent.onEvent(RongApplication.instance, "campaign_rule");
				Intent ruleIntent = new Intent(getApplicationContext(),
						RedPacketRuleActivity.class);
				startActivity(ruleIntent);
				break;
			case R.id.rule_detail_text:
				// With no shareUrl stored the click does nothing, on top of the link being
				// disabled in onResume when isShareRedPacket is false.
				if(!TextUtils.isEmpty(configStore.getString("shareUrl", ""))){
					MobclickAgent.onEvent(RongApplication.instance, "campaign_detail");
					Intent detailsIntent = new Intent(
							getApplicationContext(), RedPacketDeatilActivity.class);
					startActivity(detailsIntent);
				}
				break;
			default:
				break;
			}
		}
		
		private ShareInfo buildShareInfo(boolean isFriendShare) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.description = "抢红包得免费客户,冲刺年底业绩!";
			// An empty string when no shareUrl is stored, so the shared link is then empty.
			shareInfo.url = configStore.getString("shareUrl", "");
			// The Moments branch passes true and gets the campaign slogan as its title; the
			// friends branch passes false and gets the app name title.
			if(isFriendShare){
				shareInfo.title = "抢红包得免费客户,冲刺年底业绩!";
			}else{
				shareInfo.title = "融易记—信贷经理客户管理神器";
			}
			return shareInfo;
		}

	}
