/*
 * Collects the name, number and date needed to mark an order as approved, then submits them in the
 * background. The date field opens a DatePickerDialog seeded from the year, month and day fields,
 * and the chosen date is written back into those same fields and into the date text. The
 * right-hand title action checks that all three values are present, shows a waiting indicator and
 * starts PassOrderStatusThread.
 */
package com.bravirel.creditassitant.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.ToastUtil;

import java.util.Calendar;

public class PassOrderActivity extends BaseActivity {
	private EditText numberEdit;
	private EditText nameEdit;
	TextView dateView;
	String orderId;
	String nameText, numberText, dateText;

	// Shows the chosen date as yyyy-MM-dd
	void updateDateText() {
		// month uses Calendar's 0-based numbering, so 1 is added and both month and day get a
		// leading zero below 10; for example, month 2 and day 5 become "-03-05".
		String date = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
				+ "-" + (day < 10 ? "0" + day : String.valueOf(day));
		dateView.setText(date);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.passorder);

	}

	@Override
	protected final void initViews() {
		title = "审批通过";
		rightText = getString(R.string.pass_order);
		// Seeds the picker with today's date; the date text itself is only filled once a date has
		// been picked.
		Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
		}
	}

	@Override
	protected final void bindViews() {
		nameEdit = (EditText)findViewById(R.id.order_name);
		numberEdit = (EditText)findViewById(R.id.order_number);
		dateView = (TextView)findViewById(R.id.date);
		dateView.setOnClickListener(this);
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}
	/**
	 * Picker state read by the dialog and by updateDateText, and written by the listener below.
	 */
	int year, month, day;
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Qualified because the parameter named year hides the field.
			PassOrderActivity.this.year = year;
			month = monthOfYear;
			day = dayOfMonth;
			updateDateText();
		}
	};
	Handler handler = new PassOrderHandler(this);

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.date:
			Dialog dialog = new DatePickerDialog(this,dateSetListener, year, month, day);
			dialog.show();
			break;
		// Submission reads the trimmed texts into fields, and stops with a toast if any of them is
		// empty.
		case R.id.common_forward_text:
			nameText = nameEdit.getText().toString().trim();
			numberText = numberEdit.getText().toString().trim();
			dateText = dateView.getText().toString().trim();
			if (nameText.equals("") || numberText.equals("") || dateText.equals("")) {
				ToastUtil.show("请完成信息后提交，亲~");
				return;
			}
			showLoading(R.string.please_wait);
			new PassOrderStatusThread(this).start();
			break;
		default:
			break;
		}
	}

}
