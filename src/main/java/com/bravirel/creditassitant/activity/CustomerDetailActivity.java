/*
 * Shows one customer, found by the id in the intent, and keeps the screen in step with
 * CustomerManager's cache. Setup runs through the base class hooks (initLayout, initViews,
 * bindViews, setListeners, loadData), and onResume fetches the customer again and redraws it
 * through showCustomer. Star and stage edits are written to both the DAO and the cache, and every
 * stage change ends in refreshProgress, which redraws the strip and the timeline. The order fields
 * are shared with FetchOrderThread, SetStatusThread and OrderStateHandler, which are given this
 * activity. applyOrderStage takes a stage from the order, and syncOrderStatus sends a stage to it.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.domain.FeedBackState;
import com.bravirel.creditassitant.domain.OrderState;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DateFormatter;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ScreenUtil;
import com.bravirel.creditassitant.util.ShareDialogs;
import com.bravirel.creditassitant.util.TimePickerDialogHelper;
import com.bravirel.creditassitant.widget.HorizontalListView;
import com.bravirel.creditassitant.widget.MovingBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * 客户详情 ("extra_customer_id"): the customer's data, its progress stage (a strip of the stages,
 * ProgressChangeListener), the follow-up reminder, call / SMS / share, and the day-grouped
 * timeline of its actions. For a customer that came from a partner order the order's status is
 * fetched (FetchOrderThread) and shown; a stage change is sent back to the partner
 * (SetStatusThread) and the status row opens the order feedback screen.
 */
public class CustomerDetailActivity extends BaseActivity {

	/**
	 * The id from the intent extra. onResume looks the customer up again by this id, so edits made
	 * elsewhere show up.
	 */
	String customerId;
	/**
	 * This is null when the id is unknown or the customer was deleted. loadData then closes the
	 * screen, and onResume and onClick do nothing.
	 */
	Customer customer;
	/** Reminder time text; AlarmSetListener writes the new time here. */
	TextView alarmTimeView;
	/** Shown beside the name while a reminder is set. */
	View alarmMark;
	/** The view the "设置提醒" toast points at. */
	View toastAnchor;
	/** The stages of R.array.progress, in the order of the stage strip. */
	String[] progressStages;
	/** A partner account is stored, so order statuses can be read and set. */
	boolean orderSyncEnabled;
	/** The partner order is closed (success, failure or unqualified), so stage changes stay local. */
	boolean orderSyncDeclined;
	/** The customer came from a partner order (it has an order number). */
	boolean fromOrder;
	/** Receives 101 (order status fetched) and 102 (status set). */
	Handler handler = new OrderStateHandler(this);
	/** The order's state as last fetched; handed to OrderFeedBackActivity. */
	FeedBackState feedBackState;
	/** The status code SetStatusThread sends. */
	String newOrderStatus;
	View orderStatusLayout;
	TextView orderStatusView;

	private TextView nameView;
	private TextView telView;
	private ImageButton starButton;
	private TextView progressView;
	private HorizontalListView stageList;
	private MovingBarView movingBar;
	private LinearLayout detailLayout;
	private LinearLayout historyLayout;
	private ProgressChangeListener progressChangeListener;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_customer_detail);
	}

	@Override
	protected final void initViews() {
		title = "客户详情";
		rightText = "编辑";
		customerId = getIntent().getStringExtra("extra_customer_id");
		customer = CustomerManager.getInstance().getCustomer(customerId);
		progressStages = getResources().getStringArray(R.array.progress);
		toastAnchor = findViewById(R.id.llCustomer);
		nameView = (TextView) findViewById(R.id.tvCustomer);
		telView = (TextView) findViewById(R.id.tv_tel);
		starButton = (ImageButton) findViewById(R.id.ibStar);
		alarmMark = findViewById(R.id.ivAlarm);
		progressView = (TextView) findViewById(R.id.tvCProgress);
		stageList = (HorizontalListView) findViewById(R.id.hlv);
		movingBar = (MovingBarView) findViewById(R.id.movingBar);
		orderStatusLayout = findViewById(R.id.rl_fankui_state);
		orderStatusView = (TextView) findViewById(R.id.tv_fankui_state);
		alarmTimeView = (TextView) findViewById(R.id.tvCAlarm);
		detailLayout = (LinearLayout) findViewById(R.id.llDetail);
		historyLayout = (LinearLayout) findViewById(R.id.llHistory);
	}

	@Override
	protected final void bindViews() {
		// The stage strip shows three cells; the bar behind it marks the middle one.
		int cellWidth = ScreenUtil.getScreenWidth(this) / 3 - 10;
		// refreshProgress falls back to this same width formula while no cell has been laid out.
		// For example, a 1080-pixel screen gives 1080 / 3 - 10 = 350.
		movingBar.getLayoutParams().width = cellWidth;
		stageList.setAdapter(new TagAdapter(this, this, progressStages));
		stageList.setMovingBar(movingBar);
		// Kept in a field so that the item click handler set up in setListeners can reach it.
		progressChangeListener = new ProgressChangeListener(this);
	}

	@Override
	protected final void setListeners() {
		findViewById(R.id.llTel).setOnClickListener(this);
		findViewById(R.id.llMsg).setOnClickListener(this);
		findViewById(R.id.llshare).setOnClickListener(this);
		findViewById(R.id.rlAlarm).setOnClickListener(this);
		starButton.setOnClickListener(this);
		// Cell 0 and the last cell are blanks, so stage i sits at position i + 1.
		stageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Position 1 becomes stage 0. The blank end cells arrive as -1 and
				// progressStages.length, and they are passed on unchanged.
				progressChangeListener.onIndexChanged(position - 1);
			}
		});
	}

	@Override
	protected final void loadData() {
		// An unknown id ends the screen here, so the order lookup below never starts without a
		// customer.
		if (customer == null) {
			CustomToast.createToast(this, "客户不存在", 0).show();
			finish();
			return;
		}
		String orderNo = customer.getOrderNo();
		// An empty order number counts the same as no order.
		fromOrder = orderNo != null && orderNo.length() > 0;
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		// Both the partner phone and the password must be stored before any order status is read
		// or set.
		orderSyncEnabled = prefs.getString("pre_key_bd_tel") != null && prefs.getString("pre_key_bd_pwd") != null;
		if (fromOrder && orderSyncEnabled) {
			new FetchOrderThread(this).start();
		}
	}

	/**
	 * hands a changed stage, star or reminder on to the backup
	 */
	@Override
	public void finish() {
		super.finish();
		CloudHelper.onActivityFinished(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is shown when loadData found no customer; that screen is already finishing.
		if (customer == null) {
			return;
		}
		// The customer may have been edited or deleted meanwhile.
		customer = CustomerManager.getInstance().getCustomer(customerId);
		if (customer == null) {
			finish();
			return;
		}
		showCustomer();
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first. Everything after this point needs a customer.
		super.onClick(v);
		if (customer == null) {
			return;
		}
		// The right title item opens AddCustomerActivity on this same customer id; onResume then
		// shows the edited data.
		if (v == rightView) {
			Intent intent = new Intent(this, AddCustomerActivity.class);
			intent.putExtra("extra_customer_id", customerId);
			startActivity(intent);
			return;
		}
		switch (v.getId()) {
		case R.id.llTel:
			PhoneCallUtil.dialNumber(this, customer.getTel());
			break;
		case R.id.llMsg:
			// An smsto: URI carrying the number opens a message addressed to the customer.
			PhoneCallUtil.startActivitySafely(this, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + customer.getTel())));
			break;
		case R.id.llshare:
			ShareDialogs.showShareDialog(this, customer, shareContent());
			break;
		case R.id.rlAlarm:
			TimePickerDialogHelper.createTimePickerDialog(this, new AlarmSetListener(this));
			break;
		case R.id.ibStar:
			// The toggle and a new update time are written to the DAO and to the cache, so the
			// list and the reload in onResume both see the new star.
			customer.setIsFavored(!customer.isIsFavored());
			customer.setUpdateTime(System.currentTimeMillis());
			CustomerManager.getInstance();
			CustomerManager.getCustomerDao(this).updateCustomer(customer);
			CustomerManager.getInstance().updateCache(customer);
			showStar();
			break;
		case R.id.rl_fankui_state:
			// This case is reached only after prepareOrderStatus has made this activity the row's
			// click listener.
			openOrderFeedback();
			break;
		}
	}

	/**
	 * Opens the order feedback screen; ActivityHelper.openFeedbackDetail reopens this customer
	 * through AppGlobals.userId when the feedback is sent.
	 */
	private void openOrderFeedback() {
		AppGlobals.userId = customerId;
		Intent intent = new Intent(this, OrderFeedBackActivity.class);
		intent.putExtra("orderId", customer.getOrderNo());
		intent.putExtra("feedBackState", feedBackState);
		startActivity(intent);
	}

	private void showCustomer() {
		nameView.setText(customer.getName());
		telView.setText(customer.getTel());
		showStar();
		showAlarm();
		showDetails();
		refreshProgress();
	}

	private void showStar() {
		starButton.setImageResource(customer.isIsFavored() ? R.drawable.mark_favored : R.drawable.ic_disabled);
	}

	private void showAlarm() {
		// A reminder time in the past counts as unset, so an expired reminder shows 未设置 and hides
		// the mark.
		if (customer.getAlarmTime() > System.currentTimeMillis()) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(customer.getAlarmTime());
			alarmTimeView.setText(DateFormatter.minuteFormat.format(calendar.getTime()));
			alarmTimeView.setTextColor(getResources().getColor(R.color.text_color_final));
			alarmMark.setVisibility(View.VISIBLE);
		} else {
			alarmTimeView.setText("未设置");
			alarmTimeView.setTextColor(getResources().getColor(R.color.text_grey));
			alarmMark.setVisibility(View.GONE);
		}
	}

	/**
	 * One row per filled field: loan, source, input time, the qualifications, the user's own items
	 * and the note.
	 */
	private void showDetails() {
		detailLayout.removeAllViews();
		// A zero loan adds no row. The amount is shown with 万 appended, as entered.
		if (customer.getLoanF() > 0) {
			addDetail("贷款金额", customer.getLoanF() + "万");
		}
		// addDetail skips null or empty values, so a missing field adds no row.
		addDetail("客户来源", customer.getSource());
		addDetail("录入时间", DateFormatter.minuteFormat.format(new Date(customer.getTime())));
		String[] qualifications = qualificationTexts();
		// The i-th qualification is labelled with the i-th itemNames entry, so the value order in
		// qualificationTexts must follow itemNames.
		for (int i = 0; i < qualifications.length; i++) {
			if (qualifications[i] != null) {
				addDetail((String) GeneralUsedItemActivity.itemNames.get(i), qualifications[i]);
			}
		}
		addDetail("BD快问", customer.getBdQuickAnswer());
		// The user's own items, added in the map's key order.
		if (customer.mValues != null) {
			for (Iterator it = customer.mValues.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				addDetail(key, customer.mValues.get(key));
			}
		}
		addDetail("备注", customer.getLastFollowComment());
	}

	/**
	 * The texts of bank, cash, identity, credit record, house and car; null where unknown (0).
	 */
	private String[] qualificationTexts() {
		int[] values = { customer.getBank(), customer.getCash(), customer.getIdentity(), customer.getCreditRecord(),
				customer.getHouse(), customer.getCar() };
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			String[] options = ChooseOptionActivity.optionsFor(this, (String) GeneralUsedItemActivity.itemNames.get(i));
			// 0 means unknown, and an index past the option list is skipped too. For example,
			// house 2 with four options shows options[2].
			if (values[i] > 0 && values[i] < options.length) {
				texts[i] = options[values[i]];
			}
		}
		return texts;
	}

	private void addDetail(String key, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		// Inflating against the parent without attaching gives the row the parent's layout params;
		// the row is added once, below.
		View row = LayoutInflater.from(this).inflate(R.layout.row_detail, detailLayout, false);
		((TextView) row.findViewById(R.id.key_text)).setText(key);
		((TextView) row.findViewById(R.id.value_text)).setText(value);
		detailLayout.addView(row);
	}

	/**
	 * The SMS text offered when sharing the customer.
	 */
	private String shareContent() {
		StringBuilder sb = new StringBuilder();
		// The text has the form name(tel), then ",申请<loan>万元" when a loan is set, then
		// ",item:text" for each known qualification.
		sb.append(customer.getName()).append("(").append(customer.getTel()).append(")");
		if (customer.getLoanF() > 0) {
			sb.append(",申请").append(customer.getLoanF()).append("万元");
		}
		String[] qualifications = qualificationTexts();
		for (int i = 0; i < qualifications.length; i++) {
			if (qualifications[i] != null) {
				sb.append(",").append((String) GeneralUsedItemActivity.itemNames.get(i)).append(":")
						.append(qualifications[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Shows the customer's stage (label, colour, the strip centred on it) and the timeline, which
	 * has a new entry after every stage change.
	 */
	final void refreshProgress() {
		progressView.setText(customer.getProgress());
		// The last matching stage wins. If the progress is not in the list, stage stays -1, and
		// the colour and scroll position are left as they were.
		int stage = -1;
		for (int i = 0; i < progressStages.length; i++) {
			if (progressStages[i].equals(customer.getProgress())) {
				stage = i;
			}
		}
		if (stage >= 0) {
			progressView.setTextColor(getResources().getColor(CustomerListFragment.progressColors[stage]));
			View firstCell = stageList.getChildAt(0);
			// Before layout a child reports width 0, so the screen formula from bindViews stands
			// in.
			int cellWidth = firstCell != null && firstCell.getWidth() > 0 ? firstCell.getWidth()
					: ScreenUtil.getScreenWidth(this) / 3 - 10;
			// With stage 2, cells of 350 and a 1080-wide strip, the target is 3*350 + 175 - 540 =
			// 685. Stage 0 gives 350 + 175 - 540, which is below 0, so it is clamped to 0.
			int viewWidth = stageList.getWidth() > 0 ? stageList.getWidth() : ScreenUtil.getScreenWidth(this);
			// Cell stage + 1 holds the stage; its middle goes to the middle of the strip.
			stageList.setNextX(Math.max(0, (stage + 1) * cellWidth + cellWidth / 2 - viewWidth / 2));
		}
		// The timeline is redrawn even when the stage is unknown.
		showHistory();
	}

	/**
	 * The actions newest first, one group per day.
	 */
	private void showHistory() {
		// Reading from the end lists the newest action first when the recorded list is in time
		// order.
		ArrayList<Action> actions = ActionRecorder.getActions(customerId);
		ArrayList groups = new ArrayList();
		ActionGroup group = null;
		Calendar groupDay = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		for (int i = actions.size() - 1; i >= 0; i--) {
			Action action = actions.get(i);
			day.setTimeInMillis(action.getTime());
			// A new group starts whenever an action's day differs from groupDay, the day of the
			// current group. For example, actions at 18:00 and 9:00 on the same day share one
			// group.
			if (group == null || !DateFormatter.isSameDay(groupDay, day)) {
				group = new ActionGroup(this);
				group.date = action.getTime();
				groupDay.setTimeInMillis(action.getTime());
				groups.add(group);
			}
			group.actions.add(action);
		}
		historyLayout.removeAllViews();
		// The adapter is used only to build views. Each group's view is added straight into the
		// LinearLayout, so all groups are inflated at once.
		ActionGroupAdapter adapter = new ActionGroupAdapter(this, this, groups);
		for (int i = 0; i < adapter.getCount(); i++) {
			historyLayout.addView(adapter.getView(i, null, historyLayout));
		}
	}

	/**
	 * Sends the stage to the partner order as the status code of the first OrderState with that
	 * title (潜在客户 10, 意向客户 120, 进件客户 150, ...). OrderStateHandler shows the result (102).
	 */
	final void syncOrderStatus(String stage) {
		// The new stage is shown right away, without waiting for the partner's reply.
		refreshProgress();
		for (OrderState state : OrderState.values()) {
			// DEFAULT is skipped. A stage that matches no title sends nothing and shows no loading
			// dialog.
			if (state != OrderState.DEFAULT && state.getRyjTitle().equals(stage)) {
				newOrderStatus = state.getCode();
				showLoading(R.string.ple_wait);
				new SetStatusThread(this).start();
				return;
			}
		}
	}

	/**
	 * Takes the stage the partner order is in (its title in this app) without sending it back. A
	 * closed order (success, failure, unqualified) takes no more stage changes.
	 */
	final void applyOrderStage(String stage) {
		// The flag is set before the change check, so it is updated even when the stage is
		// unchanged or empty.
		orderSyncDeclined = stage.equals("成功客户") || stage.equals("失败客户") || stage.equals("不符客户");
		// An empty stage, or the stage already stored, causes no write.
		if (stage.length() > 0 && !stage.equals(customer.getProgress())) {
			customer.setProgress(stage);
			customer.setUpdateTime(System.currentTimeMillis());
			CustomerManager.getInstance();
			CustomerManager.getCustomerDao(this).updateCustomer(customer);
			CustomerManager.getInstance().updateCache(customer);
		}
		refreshProgress();
	}

	/**
	 * Readies the order status row before the fetched status is shown in it: the row opens the
	 * order feedback screen.
	 */
	final void prepareOrderStatus() {
		// The old text is cleared so a stale status never shows while the new one is pending.
		orderStatusView.setText("");
		orderStatusLayout.setOnClickListener(this);
	}
}
