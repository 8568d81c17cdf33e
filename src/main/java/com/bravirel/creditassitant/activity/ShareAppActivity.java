/*
 * Lets the user pick contacts and send them an SMS invitation carrying a share text plus the app
 * download URL. The add button opens ChooseGroupActivity for a result. onActivityResult parses the
 * returned contact string into shareContacts and a short name summary. The share button sends the
 * message only when at least five contacts are chosen. It adds that number to a running total in
 * preferences, and a total of five or more with a stored phone marks the user as VIP. The VIP
 * state is then posted to the server once, and the activity finishes with an extra_viped result.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.SmsRecord;
import com.bravirel.creditassitant.net.TransferDataTask;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.AppInfoUtil;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class ShareAppActivity extends BaseActionBar implements View.OnClickListener {
	/**
	 * Null until contacts come back from the picker; for six picked contacts A to F it becomes
	 * "A,B,C,D 等6人".
	 */
	private StringBuilder contactNames;

	/**
	 * 当前已选择的联系人展开格式：person1,person2,person3,person4 等4人
	 */
	private TextView summaryView;

	/**
	 * 打开联系人列表，进行修改
	 */
	private Button addButton;

	/**
	 * 分享的内容
	 */
	private TextView shareMessageView;

	/**
	 * 确定分享
	 */
	private Button shareButton;

	/**
	 * 提供给联系人选择页面
	 */
	private String contactsExtra = "";

	/**
	 * Each element is the String[] from splitting one contact entry on '#'; index 0 is the name
	 * and index 1 the phone number.
	 */
	private ArrayList shareContacts;


	/**
	 * Default text, replaced by the "share" intent extra in onCreate; the download URL is appended
	 * only when it is displayed.
	 */
	private String shareMessage = "为信贷经理量身打造的客户管理APP—【融易记】，业绩提升好帮手，用过的都说好。Android手机下载 ";


	/**
	 * 刷新视图显示
	 */
	private void refreshDisplay() {
		// Leaves the previous summary in place when nothing has been chosen yet.
		if (null != contactNames && contactNames.length() > 0) {
			summaryView.setText(contactNames.toString());
		}
		// The view's text is what sendShareMessages later reads and sends, so the URL is part of
		// every SMS.
		shareMessageView.setText(shareMessage+AppInfoUtil.getDownloadUrl(this));
	}

	/**
	 * 发送分享短信
	 */
	private void sendShareMessages() {
		SmsManager smsManager = SmsManager.getDefault();
		String content = shareMessageView.getText().toString();
		// The message is split into SMS-sized parts once, and the same parts go to every
		// recipient.
		ArrayList<String> parts = smsManager.divideMessage(content);
		StringBuilder sb = new StringBuilder();
		// Either way, fewer than five contacts only shows the "add at least 5" toast; the share
		// text alone never sends anything.
		if((shareMessage!=null && !shareMessage.equals("")) || (shareContacts!=null&&shareContacts.size()>=5)){
			if(null != shareContacts && shareContacts.size() >= 5){
				Iterator iter = shareContacts.iterator();
				while (iter.hasNext()) {
					String[] peopleInfo = (String[]) iter.next();
					String phone = peopleInfo[1];
					smsManager.sendMultipartTextMessage(phone, null, parts, null, null);
					sb.append(phone).append(",");
				}
				// Drops the trailing comma, so one SmsRecord stores all recipient numbers
				// comma-separated.
				if(sb.length()>1){
					String des = sb.substring(0, sb.length()-1);
					Log.i("FlyShareActivity", "des: "+des);
					SmsRecord.save(this,content,des);
				}
				// The count accumulates across shares: 3 stored earlier plus 5 sent now stores
				// "8".
				int shareCount = shareContacts.size();
				String pre_share = PrefsHelper.getInstance(this)
						.getString("pre_key_share");
				if (pre_share == null || pre_share.length() <= 0) {
				} else {
					shareCount = shareCount + Integer.valueOf(pre_share);
				}
				PrefsHelper.getInstance(this).putString("pre_key_share",
						String.valueOf(shareCount));
				Intent intent = new Intent();
				// Sending already needs five recipients, so this branch depends in practice only
				// on a stored "extra_tel".
				if (shareCount >= 5 && PrefsHelper.getInstance(this).getString("extra_tel")!=null) {
					CustomToast.createToast(this, "已成为VIP用户", Toast.LENGTH_SHORT).show();
					intent.putExtra("extra_viped", true);
					//分享成为vip 后，提交后台vip的状态
					PrefsHelper ref = PrefsHelper.getInstance(this);
					// The server request goes out only while "pre_key_vip_backed" is unset;
					// ShareAppCallback handles the response.
					if (ref.getString("pre_key_vip_backed") == null) {
						String tel = ref.getString("extra_tel");
						String pass = ref.getString("extra_pass");

						RequestParams params = new RequestParams();
						params.putParam("password", pass);
						params.putParam("vip", Integer.valueOf(shareCount));
						params.putParam("mobile", tel);
						params.putParam("action", "set");

						String url = RequestSigner.buildSignedUrl(
								"/appapi/vip?",
								params);
						
						TransferDataTask task = new TransferDataTask(this,
								url);
						task.setShowProgress(false);
						task.setOnResultListener(new ShareAppCallback(this));
						task.execute(new Void[0]);
					}
				} else {
					CustomToast.createToast(this,"已给"+shareContacts.size()+"人分享app", Toast.LENGTH_SHORT).show();
					intent.putExtra("extra_viped", false);
				}
				// Both outcomes return RESULT_OK; the caller tells them apart by "extra_viped".
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else{
				CustomToast.createToast(this, "请先添加至少5个分享人",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			CustomToast.createToast(this, "请先添加至少5个分享人",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.share_app;
	}

	@Override
	protected final void initViews() {
		summaryView = (TextView) this.findViewById(R.id.summary_view);
		addButton = (Button) this.findViewById(R.id.addButton);
		shareMessageView = (TextView) this.findViewById(R.id.share_text);
		shareButton = (Button) this.findViewById(R.id.customer_share_call);
		addButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 10001) {
			// Entries are separated by '%' and the fields within an entry by '#'.
			contactsExtra = data
					.getStringExtra("extra_contacts");
			Log.i("FlyShareActivity", "customerinfo: " + contactsExtra);
			shareContacts = new ArrayList<String[]>();
			String[] contactEntries = contactsExtra.split("%");
			Log.i("FlyShareActivity", "peaples: " + contactEntries.length);
			contactNames = new StringBuilder();
			int i = 0;
			for (String people : contactEntries) {
				String[] peopleInfo = people.split("#");
				shareContacts.add(peopleInfo);
				// Only the first four names are listed: the first three get a trailing comma, the
				// fourth gets none.
				if (i < 3) {
					contactNames.append(peopleInfo[0]);
					contactNames.append(",");
				} else if (i == 3) {
					contactNames.append(peopleInfo[0]);
				}
				i++;
			}
			// With four or fewer contacts no "等" is added, so two contacts A and B give "A,B,2人".
			if (i > 3) {
				contactNames.append(" 等");
			}
			contactNames.append(contactEntries.length + "人");
			refreshDisplay();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			MobclickAgent.onEvent(RongApplication.instance, "send_add");
			// 打开联系人列表
			Intent intent = new Intent(this, ChooseGroupActivity.class);
			// The current selection string goes back to the picker, which is asked to return a
			// result.
			intent.putExtra("extra_contacts", this.contactsExtra);
			intent.putExtra("extra_shall_return", true);
			this.startActivityForResult(intent,
					10001);
		} else if (v == shareButton) {
			MobclickAgent.onEvent(RongApplication.instance, "share_ok");
			// 点击分享
			sendShareMessages();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getCenterTitleBar().setTitle("分享融易记");

		Intent intent = getIntent();
		// A non-null "share" extra overrides the default invitation text before onResume displays
		// it.
		if (intent != null && intent.getStringExtra("share") != null) {
			shareMessage = intent.getStringExtra("share");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every return to the foreground, including after the picker result has updated
		// the summary.
		refreshDisplay();
	}
}
