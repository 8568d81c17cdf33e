/*
 * Shows a customer's card right after a call, as a view added to the window manager above a
 * translucent screen. onCreate finishes at once when the id has no cached customer. Otherwise it
 * adds the view, slides the card in, fills it through refresh and posts AfterPhonePopupRunnable
 * two seconds later. The view button, the close button and Back all go through close, which
 * cancels that runnable and slides the card out with PopupAnimationListener. onDestroy removes the
 * view if it is still attached.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DateFormatter;

/**
 * 通话后弹窗 for a customer ("extra_customer_id"): a card added to the window manager at the top
 * shows the name, stage, last note and the length of the call just ended. The call log is read
 * again a moment later (AfterPhonePopupRunnable), when the ended call has been written there.
 */
public class AfterPhonePopupActivity extends Activity implements View.OnClickListener {

	private static final long REFRESH_DELAY_MILLIS = 2000;

	WindowManager windowManager;

	View popupView;

	private Customer customer;

	/** The card inside popupView that slides. */
	private View cardView;

	private TextView nameView;

	private TextView progressView;

	private TextView commentView;

	private TextView timeView;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		customer = CustomerManager.getInstance().getCustomer(getIntent().getStringExtra("extra_customer_id"));
		if (customer == null) {
			finish();
			return;
		}
		popupView = LayoutInflater.from(this).inflate(R.layout.activity_customed_phone_notice, null);
		cardView = popupView.findViewById(R.id.pop_parent);
		nameView = (TextView) popupView.findViewById(R.id.tv_name);
		progressView = (TextView) popupView.findViewById(R.id.tv_progress);
		commentView = (TextView) popupView.findViewById(R.id.tv_comment);
		timeView = (TextView) popupView.findViewById(R.id.tv_time);
		popupView.findViewById(R.id.btnView).setOnClickListener(this);
		popupView.findViewById(R.id.btnClose).setOnClickListener(this);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The view is full width, its own height and pinned to the top; FLAG_NOT_TOUCH_MODAL lets
		// touches outside it reach the windows behind.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.TOP;
		windowManager.addView(popupView, layoutParams);

		AfterPhoneActivity.slideCard(cardView, null);

		refresh();
		handler.postDelayed(new AfterPhonePopupRunnable(this), REFRESH_DELAY_MILLIS);
	}

	/** Fills the card from the stored customer and the latest call with the number. */
	void refresh() {
		// Re-reads the cache so that a note or stage changed since the popup opened is shown; if
		// the customer is gone, the held copy is kept.
		Customer stored = CustomerManager.getInstance().getCustomer(customer.getCustomerId());
		if (stored != null) {
			customer = stored;
		}
		nameView.setText(customer.getName());
		progressView.setText(customer.getProgress());
		String comment = customer.getLastFollowComment();
		commentView.setText(comment != null && comment.length() > 0 ? comment : "暂无备注");

		String tel = customer.getTel();
		// Without a number, the call length is left as the layout shows it.
		if (tel == null || tel.length() == 0) {
			return;
		}
		// Only the last eight digits are matched, so stored numbers with a prefix still count. For
		// example, "13812345678" gives the pattern "%12345678", and a number of eight digits or
		// fewer is used whole.
		String pattern = "%" + (tel.length() > 8 ? tel.substring(tel.length() - 8) : tel);
		Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.DURATION }, CallLog.Calls.NUMBER + " LIKE ?",
				new String[] { pattern }, CallLog.Calls.DATE + " DESC");
		if (cursor != null) {
			// Rows come newest first, so the first row is the latest call with this number; its
			// DURATION is in seconds under the call log contract.
			if (cursor.moveToFirst()) {
				timeView.setText("通话时长 " + DateFormatter.formatDuration(cursor.getLong(0)));
			}
			cursor.close();
		}
	}

	/** Slides the card up; PopupAnimationListener then removes it and closes the screen. */
	private void close() {
		handler.removeCallbacksAndMessages(null);
		AfterPhoneActivity.slideCard(cardView, new PopupAnimationListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnView:
			Intent intent = new Intent(this, CustomerDetailActivity.class);
			intent.putExtra("extra_customer_id", customer.getCustomerId());
			startActivity(intent);
			close();
			break;
		case R.id.btnClose:
			close();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// popupView is null only when onCreate finished early, and in that case Back acts
		// normally.
		if (popupView != null) {
			close();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		// a card still shown when the screen goes away would leak its window
		if (popupView != null && popupView.getParent() != null) {
			windowManager.removeViewImmediate(popupView);
		}
	}
}
