/*
 * Collects the details of a successful loan for the order whose id arrives as the "orderId" Intent
 * extra. The date fields start at today and are changed through a DatePickerDialog with
 * SuccessOrderDateListener, while updateDateDisplay writes them to the date view. On the confirm
 * action, name, number and date must be non-empty, and when mode is 0 the three extra fields must
 * be too. A loading indicator is then shown and an OrderStatusThread is started.
 */
package com.bravirel.creditassitant.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.ToastUtil;

import java.util.Calendar;

/**
 * 成功订单界面
 */
public class SuccessOrderActivity extends BaseActivity {

	LinearLayout snameLayout;
	private EditText extraEditOne;
	private EditText extraEditTwo;
	private EditText extraEditThree;
	String extraValueOne;
	String extraValueTwo;
	String extraValueThree;
	String orderId;
	private EditText nameEdit;
	private EditText numberEdit;
	TextView dateView;
	private EditText remarkEdit;
	CheckBox agreeCheckBox;
	CheckBox otherCheckBox;
	// 日期
	int year, month, day;
	String nameText;
	String numberText;
	String dateText;
	/**
	 * With the default of 1 the extra-field check in onClick is skipped; only 0 turns it on.
	 */
	int mode = 1;
	private DatePickerDialog.OnDateSetListener dateListener = new SuccessOrderDateListener(this);
	Handler handler = new SuccessOrderHandler(this);

	/** 以 yyyy-MM-dd 格式显示当前选择的日期 */
	void updateDateDisplay() {
		// Calendar months are zero-based, hence month + 1; values below 10 get a leading zero, so
		// month 2 and day 5 show as year-03-05.
		String date = new StringBuilder().append(year).append("-")
				.append(month + 1 < 10 ? "0" + (month + 1) : Integer.valueOf(month + 1)).append("-")
				.append(day < 10 ? "0" + day : Integer.valueOf(day)).toString();
		dateView.setText(date);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.successorder);
	}

	@Override
	protected final void initViews() {
		title = "成功放款";
		rightText = getString(R.string.confirm);

		// Seeding with today makes the picker open on the current date until another is chosen.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		Intent extras = getIntent();
		if (extras != null) {
			orderId = extras.getStringExtra("orderId");
		}
	}

	@Override
	protected final void bindViews() {
		nameEdit = (EditText) findViewById(R.id.bank_name_edit);
		numberEdit = (EditText) findViewById(R.id.bank_account_edit);
		dateView = (TextView) findViewById(R.id.check_in_date_value);
		remarkEdit = (EditText) findViewById(R.id.bank_order_remarks_edit);
		agreeCheckBox = (CheckBox) findViewById(R.id.success_switch_on);
		otherCheckBox = (CheckBox) findViewById(R.id.success_switch_off);
		snameLayout = (LinearLayout) findViewById(R.id.success_new_get_name);
		extraEditOne = (EditText) findViewById(R.id.success_new_order_name_address);
		extraEditTwo = (EditText) findViewById(R.id.success_new_order_name_interest_rate);
		extraEditThree = (EditText) findViewById(R.id.success_new_order_name_compensatory_amount);
		// The block starts hidden, matching the default mode 1 in which its fields are not
		// checked.
		snameLayout.setVisibility(View.GONE);

		// The date view uses this activity's onClick, where its id opens the picker.
		dateView.setOnClickListener(this);
	}

	@Override
	protected final void setListeners() {
		agreeCheckBox.setOnCheckedChangeListener(new OrderSwitchOnListener(this));
		otherCheckBox.setOnCheckedChangeListener(new OrderSwitchOffListener(this));
	}

	@Override
	protected final void loadData() {

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every view before the cases below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.check_in_date_value:
			new DatePickerDialog(this, dateListener, year, month, day).show();
			break;
		case R.id.common_forward_text:
			nameText = nameEdit.getText().toString().trim();
			numberText = numberEdit.getText().toString().trim();
			dateText = dateView.getText().toString().trim();
			// Inputs are trimmed first, so entries holding only whitespace count as empty.
			if (nameText.equals("") || numberText.equals("")
					|| dateText.equals("")) {
				ToastUtil.show("请完成信息后提交，亲~");
			} else {
				// 获取各个控件的值
				if (mode == 0) {
					extraValueOne = extraEditOne.getText().toString().trim();
					extraValueTwo = extraEditTwo.getText().toString().trim();
					extraValueThree = extraEditThree.getText().toString().trim();
					if (extraValueOne.equals("") || extraValueTwo.equals("")
							|| extraValueThree.equals("")) {
						ToastUtil.show("请完成信息");
						// Returning here skips showLoading, so no indicator is shown and no thread
						// starts.
						return;
					}
				}
				showLoading(R.string.waiting);
				// The thread receives this activity, and the loading indicator is shown just
				// before it starts.
				new OrderStatusThread(this).start();
			}
			break;
		default:
			break;
		}
	}
}
