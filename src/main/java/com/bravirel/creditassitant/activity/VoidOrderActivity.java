/*
 * Collects feedback that an order's phone number is invalid. Seven checkboxes share one
 * CheckItemListener, and checkItem starts from the value stored under "v_select" in PostcardStore.
 * Submitting requires a non-empty checkItem; when checkItemId is "5", both the organisation name
 * and the person's name must also be filled in. A valid submit shows a loading dialog and starts
 * VoidOrderSubmitThread. statusHandler is a VoidOrderHandler bound to this activity.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.store.PostcardStore;
import com.bravirel.creditassitant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无效电话反馈
 */
public class VoidOrderActivity extends BaseActivity {

	String orderId;
	String userName;
	String orgName;
	/**
	 * Holds the seven checkboxes in order from 1 to 7; it is filled in bindViews.
	 */
	List checkBoxes = new ArrayList<>();
	String checkItem;
	String checkItemId;
	/**
	 * checkBox4 and the two layouts are package-private while the other views are private.
	 */
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox5, checkBox6, checkBox7;
	CheckBox checkBox4;
	LinearLayout orgLayout, nameLayout;
	private EditText orgNameEdit, userNameEdit;
	/**
	 * One listener instance serves all seven checkboxes.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new CheckItemListener(this);
	Handler statusHandler = new VoidOrderHandler(this);

	@Override
	protected final void initLayout() {
		setContentView(R.layout.void_order_main);
	}

	@Override
	protected final void initViews() {
		title = "无效电话";
		rightText = getString(R.string.commont_submit);
		// A non-empty stored value counts as a selection when submitting.
		checkItem = PostcardStore.get("v_select");
		Intent intent = getIntent();
		if(intent != null) {
			// orderId stays null when the intent has no "orderId" extra.
			orderId = intent.getStringExtra("orderId");
		}
	}

	@Override
	protected final void bindViews() {
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
		orgLayout = (LinearLayout) findViewById(R.id.orgLayout);
		nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
		orgNameEdit = (EditText) findViewById(R.id.orgName);
		userNameEdit = (EditText) findViewById(R.id.name);
		checkBoxes.add(checkBox1);
		checkBoxes.add(checkBox2);
		checkBoxes.add(checkBox3);
		checkBoxes.add(checkBox4);
		checkBoxes.add(checkBox5);
		checkBoxes.add(checkBox6);
		checkBoxes.add(checkBox7);
		checkBox1.setOnCheckedChangeListener(checkedListener);
		checkBox2.setOnCheckedChangeListener(checkedListener);
		checkBox3.setOnCheckedChangeListener(checkedListener);
		checkBox4.setOnCheckedChangeListener(checkedListener);
		checkBox5.setOnCheckedChangeListener(checkedListener);
		checkBox6.setOnCheckedChangeListener(checkedListener);
		checkBox7.setOnCheckedChangeListener(checkedListener);
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}

	@Override
	public void onClick(View view) {
		// The base class handles the click first; this method reacts only to the submit text in
		// the title bar.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.common_forward_text:
			if (checkItem != null && !checkItem.equals("")) {
				orgName = orgNameEdit.getText().toString().trim();
				userName = userNameEdit.getText().toString().trim();
				DebugLog.info("-----jigouName-----" + orgName);
				DebugLog.info("-----name-----" + userName);
				DebugLog.info("-----checkItem-----" + checkItem);
				DebugLog.info("-----checkItemId-----" + checkItemId);
				// Option "5" needs both fields. For example, organisation "ABC" with an empty name
				// shows the toast and nothing is sent.
				if ("5".equals(checkItemId) && (orgName.equals("") || userName.equals(""))) {
					ToastUtil.show("请填写机构名称或者姓名");
				} else {
					// The loading dialog appears before the thread starts, so it is visible for
					// the whole submission.
					showLoading(R.string.wait_moment);
					new VoidOrderSubmitThread(this).start();
				}
			} else {
				ToastUtil.show("请选择反馈内容");
			}
			break;
		default:
			break;
		}
	}
}
