/*
 * Previews a customer passed in the "customer" extra and shares it through WeixinChecker. The
 * setup hooks fill in name, phone, loan and last follow comment, then render the customer's graded
 * fields and extra values as detail rows. Tapping the right title text builds a readable
 * description and a signed share URL carrying baseinfo, quality and comment parameters. It then
 * stores the resulting ShareInfo on CustomerManager, hands it to WeixinChecker and finishes. The
 * graded-field lookup appears in createLoadingDialog and twice in onClick, so a change to one
 * label or array must be made in each place.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.adapter.DetailAdapter;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.ShareInfo;
import com.bravirel.creditassitant.util.ToastUtil;
import com.bravirel.creditassitant.util.WeixinChecker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *飞单-weixin share 页面
 *
 */
public class WeixinSharePreviewActivity extends BaseActivity {

	private TextView nameView;
	private TextView telView;
	private TextView loanView;
	private LinearLayout detailContainer;
	private LinearLayout detailList;
	private EditText commentEdit;
	
	private Customer customer;

	Handler handler = new ShareResultHandler(this);

	@Override
	protected final void initLayout() {
		setContentView(R.layout.share_weixin_activity);
	}

	@Override
	protected final void initViews() {
		// Fills the inherited title and right-text fields from string resources.
		title = getResources().getString(R.string.weixin_title);
		rightText = getResources().getString(R.string.weixin_ok);
		Intent intent = getIntent();
		if (intent != null) {
			// customer stays null when the intent or the extra is missing. bindViews then skips
			// the fields and detail rows, and the share tap only shows a toast.
			this.customer = (Customer) intent.getSerializableExtra("customer");
		}
	}

	@Override
	protected final void bindViews() {
		nameView = (TextView) findViewById(R.id.nameView);
		telView = (TextView) findViewById(R.id.telView);
		loanView = (TextView) findViewById(R.id.loanView);
		detailContainer = (LinearLayout) findViewById(R.id.detailContainer);
		detailList = (LinearLayout) findViewById(R.id.detailList);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		// Taps on the comment box reach onClick, which only logs a focus event for them.
		commentEdit.setOnClickListener(this);

		if (customer != null) {
			nameView.setText(customer.getName());
			telView.setText(customer.getTel());
			loanView.setText(customer.getLoanF() + "万");

			// The last follow comment prefills the box only when it is non-empty; whatever the box
			// then holds is appended to the shared description.
			if (customer.getLastFollowComment() != null && customer.getLastFollowComment().length() != 0)
				commentEdit.setText(customer.getLastFollowComment());
			// createLoadingDialog renders the detail rows, so it must run after the views above
			// are bound and only with a customer.
			createLoadingDialog();
		}
		rightView.setOnClickListener(this);
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then acts on the right text and the
		// comment box.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_forward_text:
			MobclickAgent.onEvent(RongApplication.instance, "custem_send");
			if (customer == null) 
				ToastUtil.show("客户信息为空");
			else {
				ShareInfo resUrl = new ShareInfo();
				// desc
				StringBuilder desc = new StringBuilder();
				desc.append(customer.getName()).append("(").append(customer.getTel()).append("),");
				// The loan joins the text only above a tiny threshold, which leaves out a zero
				// amount.
				if (customer.getLoanF() > 0.0001)
					desc.append("申请").append(customer.getLoanF()).append("万元,");
				HashMap<String, String> details = new HashMap<String, String>();
				String[] mEntryArray = null;
				Resources res = getResources();
				// Each graded field is an index into a string-array resource. A negative value
				// leaves the field out, and a value past the array end throws
				// ArrayIndexOutOfBoundsException. For example, identity 1 puts the second entry of
				// R.array.identity under 身份.
				if (customer.getBank() >= 0) {
					mEntryArray = res.getStringArray(R.array.bank);
					details.put("银行流水(元)", mEntryArray[customer.getBank()]);
				}
				
				if (customer.getCash() >= 0) {
					// Cash labels always come from R.array.bank, either the array already loaded
					// for the bank field or a fresh load of it.
					if (mEntryArray == null)
						mEntryArray = res.getStringArray(R.array.bank);
					details.put("现金流水(元)", mEntryArray[customer.getCash()]);
				}
				
				if (customer.getIdentity() >= 0) {
					mEntryArray = res.getStringArray(R.array.identity);
					details.put("身份", mEntryArray[customer.getIdentity()]);
				}
				
				if (customer.getCreditRecord() >= 0) {
					mEntryArray = res.getStringArray(R.array.creditrecord);
					details.put("信用记录", mEntryArray[customer.getCreditRecord()]);
				}
				
				if (customer.getHouse() >= 0) {
					mEntryArray = res.getStringArray(R.array.house);
					details.put("房产", mEntryArray[customer.getHouse()]);
				}
				
				if (customer.getCar() >= 0) {
					mEntryArray = res.getStringArray(R.array.car); 
					details.put("车辆", mEntryArray[customer.getCar()]);
				}
				
				if (customer.getBdQuickAnswer() != null && customer.getBdQuickAnswer().length() > 0) {
					details.put("BD快问", customer.mBdQuickAnswer);
				}
				
				// Free-form values go in after the graded fields, skipping null or empty ones; a
				// key equal to a graded label replaces that label's value.
				Iterator<?> it = customer.mValues.keySet().iterator();
		        while (it.hasNext()) {
		        	String key = (String) it.next();
		        	String value = customer.mValues.get(key);
		        	if (value != null && value.length() > 0)
		        		details.put(key, customer.mValues.get(key));
		        }
				// HashMap iteration has no set order, so the field order in the text can differ
				// from the insertion order. With name A and tel 1, the text starts "A(1)," and
				// then adds "key:value," for each entry.
				Iterator<?> itr = details.keySet().iterator();
		        while (itr.hasNext()) {
		        	String key = (String) itr.next();
		        	desc.append(key).append(":").append(details.get(key)).append(",");
		        }
		        
				// The trimmed comment ends the text; an empty box adds nothing.
				if (commentEdit.getText().toString().trim() != null) {
					desc.append(commentEdit.getText().toString().trim());// comment
				}
				
				resUrl.description = desc.toString();
				DebugLog.info("----resUrl.desc-----" + resUrl.description);
				resUrl.customerId = customer.getCustomerId();
				
				// baseinfo holds the name, the tel and any loan above 0.00001. A JSON failure is
				// logged, and whatever was put so far is still sent.
				JSONObject baseinfo = new JSONObject();
				try {
					baseinfo.put("客户姓名", customer.getName());
					baseinfo.put("联系方式", customer.getTel());
					if (customer.getLoanF() > 0.00001)
						baseinfo.put("申请金额", customer.getLoanF());
				} catch (JSONException e1) {
					Log.e(simpleName, e1.toString());
				}
				RequestParams params = new RequestParams();
				params.putParam("baseinfo", baseinfo.toString());
				// quality repeats the graded-field lookup as JSON, under the same index rules.
				JSONObject quality = new JSONObject();
				res = getResources();
				String[] mEntries = null;
				try {
					if (customer.getBank() >= 0) {
						mEntries = res.getStringArray(R.array.bank);
						quality.put("银行流水(元)", mEntries[customer.getBank()]);
					}
					
					if (customer.getCash() >= 0) {
						if (mEntries == null)
							mEntries = res.getStringArray(R.array.bank);
						quality.put("现金流水(元)", mEntries[customer.getCash()]);
					}
					
					if (customer.getIdentity() >= 0) {
						mEntries = res.getStringArray(R.array.identity);
						quality.put("身份", mEntries[customer.getIdentity()]);
					}
					
					if (customer.getCreditRecord() >= 0) {
						mEntries = res.getStringArray(R.array.creditrecord);
						quality.put("信用记录", mEntries[customer.getCreditRecord()]);
					}
					
					if (customer.getHouse() >= 0) {
						mEntries = res.getStringArray(R.array.house);
						quality.put("房产", mEntries[customer.getHouse()]);
					}
					
					if (customer.getCar() >= 0) {
						mEntries = res.getStringArray(R.array.car); 
						quality.put("车辆", mEntries[customer.getCar()]);
					}
					
					if (customer.getBdQuickAnswer() != null && customer.getBdQuickAnswer().length() > 0) {
						quality.put("BD快问", customer.mBdQuickAnswer);
					}
					
				} catch (JSONException e1) {
					Log.e(simpleName, e1.toString());
				}
				params.putParam("quality", quality.toString());
				// otherInfo is rendered with Map.toString, as in "{a=1}". With a last comment of
				// "called", the comment param reads "called  {a=1}"; with none, it is three spaces
				// and then the map.
				Map<String, String> otherInfo = new HashMap<String, String>();
		        Iterator<?> et = customer.mValues.keySet().iterator();
		        while (et.hasNext()) {
		        	String key = (String) et.next();
		        	String value = customer.mValues.get(key);
		        	if (value != null && value.length() > 0)
		        		otherInfo.put(key, customer.mValues.get(key));
		        }
				
				if (customer.getLastFollowComment() == null)
					params.putParam("comment", "   " + otherInfo.toString());
				else
					params.putParam("comment", customer.getLastFollowComment() + "  " + otherInfo.toString());
				
				// The URL is built from the share path and the baseinfo, quality and comment
				// params.
				resUrl.url = RequestSigner.buildSignedUrl("/appapi/share?", params);// url
				DebugLog.info("url: " + resUrl.url);
				resUrl.title = "飞单-客户-" + customer.getName();
				// CustomerManager keeps this same ShareInfo object, so the shareType set below is
				// seen there too.
				CustomerManager.getInstance().shareInfo = resUrl;
				WeixinChecker instance = WeixinChecker.getInstance(this);
				resUrl.shareType = 0;
				instance.share(this, resUrl, R.drawable.wenxin_share);
				// finish runs right after the share call returns.
				finish();
			}
			break;
			case R.id.commentEdit:
				MobclickAgent.onEvent(RongApplication.instance, "custem_share_focus");
				break;
		}
	}
	
	/**
	 * Builds the same detail map as onClick and renders one DetailAdapter view per entry into
	 * detailList. detailList is cleared first so repeated calls don't stack rows, and the
	 * container is hidden when no detail is set.
	 */
	private void createLoadingDialog() {
		HashMap<String, String> details = new HashMap<String, String>();
		String[] mEntryArray = null;
		Resources res = getResources();
		if (customer.getBank() >= 0) {
			mEntryArray = res.getStringArray(R.array.bank);
			details.put("银行流水(元)", mEntryArray[customer.getBank()]);
		}
		
		if (customer.getCash() >= 0) {
			if (mEntryArray == null)
				mEntryArray = res.getStringArray(R.array.bank);
			details.put("现金流水(元)", mEntryArray[customer.getCash()]);
		}
		
		if (customer.getIdentity() >= 0) {
			mEntryArray = res.getStringArray(R.array.identity);
			details.put("身份", mEntryArray[customer.getIdentity()]);
		}
		
		if (customer.getCreditRecord() >= 0) {
			mEntryArray = res.getStringArray(R.array.creditrecord);
			details.put("信用记录", mEntryArray[customer.getCreditRecord()]);
		}
		
		if (customer.getHouse() >= 0) {
			mEntryArray = res.getStringArray(R.array.house);
			details.put("房产", mEntryArray[customer.getHouse()]);
		}
		
		if (customer.getCar() >= 0) {
			mEntryArray = res.getStringArray(R.array.car); 
			details.put("车辆", mEntryArray[customer.getCar()]);
		}
		
		if (customer.getBdQuickAnswer() != null && customer.getBdQuickAnswer().length() > 0) {
			details.put("BD快问", customer.mBdQuickAnswer);
		}
		
        Iterator<?> it = customer.mValues.keySet().iterator();
        while (it.hasNext()) {
        	String key = (String) it.next();
        	String value = customer.mValues.get(key);
        	if (value != null && value.length() > 0)
        		details.put(key, customer.mValues.get(key));
        }
        
		detailList.removeAllViewsInLayout();
		if (details.size() > 0) {
			DetailAdapter list = new DetailAdapter(this, details);
			for (int i = 0; i < list.getCount(); i++) {
				// Each row view is built with no recycled view and no parent, and the LinearLayout
				// then keeps it.
				View convertView = list.getView(i, null, null);
				detailList.addView(convertView);
			}
			detailContainer.setVisibility(View.VISIBLE);
		} else
			detailContainer.setVisibility(View.GONE);
	}
}
