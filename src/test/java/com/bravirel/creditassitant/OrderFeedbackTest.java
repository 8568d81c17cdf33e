/*
 * Tests a partner order's status on a local customer's detail and the feedback screens that change
 * it, checking each change against the order as the server reports it. setUp binds the partner and
 * stores one customer tied to order 50002. After a good submission, reopened checks the toast, the
 * server status, the last status action and that the submitting screen finished.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.*;
import com.bravirel.creditassitant.util.CustomerManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9, jobs 4-5: the partner order's status on the customer detail, and order feedback. */
@RunWith(RobolectricTestRunner.class)
public class OrderFeedbackTest {
	@Rule
	public final AppRule rule = new AppRule();

	@Before
	public void setUp() {
		// Local customers are cleared before the partner is bound and the order customer is
		// stored.
		CustomerManager.reset();
		bindPartner();
		// the partner's order 50002 (status 120 待跟进) imported as a local customer
		Customer c = customer("order50002", "林客户", "13700000002");
		c.setOrderNo("50002");
		store(c);
	}

	// ------------------------------------------------------------------ job 4

	@Test
	public void detailShowsTheOrderStatusAndAStageChangeSetsIt() throws Exception {
		CustomerDetailActivity detail = openDetail();
		TextView status = (TextView) detail.findViewById(R.id.tv_fankui_state);
		// The detail shows the order's status while local progress stays 意向客户, and a type 7 action
		// already records that status.
		assertEquals("待跟进", status.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_fankui_state).getVisibility());
		assertEquals("意向客户", CustomerManager.getInstance().getCustomer("order50002").getProgress());
		assertEquals("待跟进", lastStatusAction());

		// Moving the customer's stage changes the order status on the server as well as on screen.
		tapStage(detail, "进件客户");
		waitFor(() -> status.getText().toString().equals("进件审批"));
		assertEquals("进件审批", serverStatus("50002"));
		tapStage(detail, "意向客户");
		waitFor(() -> serverStatus("50002").equals("待跟进"));
		// the app shows it once the server's reply reaches the screen
		waitFor(() -> status.getText().toString().equals("待跟进"));
	}

	// ------------------------------------------------------------------ job 5

	@Test
	public void aPlainFeedbackRowSetsTheStatusAndReopensTheDetail() throws Exception {
		OrderFeedBackActivity feedback = openFeedback();
		ListView rows = (ListView) feedback.findViewById(R.id.listview);
		// The current status row, 待跟进 here, gets its own text colour, compared as a full ARGB int.
		assertEquals(0xFF2DB5E0, ((TextView) row(rows, "待跟进").findViewById(R.id.title)).getCurrentTextColor());
		// A row with no sub-screen submits its status at once.
		row(rows, "放款失败").performClick();
		reopened(feedback, "放款失败");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void eachFeedbackSubScreenSubmitsItsStatusAndReason() throws Exception {
		NoAgreeOrderActivity noAgree = (NoAgreeOrderActivity) subScreen("资质不符");
		((CheckBox) noAgree.findViewById(R.id.reason3)).setChecked(true);
		((CheckBox) noAgree.findViewById(R.id.reason8)).setChecked(true);
		// The checked boxes reason3 and reason8 are sent as a reason array of their numbers, in
		// order.
		click(noAgree, R.id.common_forward_text);
		ShadowDialog.getLatestDialog().cancel(); // the user backs out of the wait dialog before the reply
		// Cancelling the wait dialog does not stop the submission from reaching the server.
		reopened(noAgree, "资质不符");
		assertEquals("{\"reason\":[\"3\",\"8\"]}", serverComment("50002"));

		FailOrderActivity fail = (FailOrderActivity) subScreen("客户放弃");
		((CheckBox) fail.findViewById(R.id.reasonBox1)).setChecked(true);
		submit(fail);
		// the next screen shows its own wait dialog
		assertSame(fail, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		reopened(fail, "客户放弃");
		assertEquals("{\"reason\":[\"1\"]}", serverComment("50002"));

		VoidOrderActivity invalid = (VoidOrderActivity) subScreen("无效电话");
		((CheckBox) invalid.findViewById(R.id.checkBox4)).setChecked(true);
		// Checking box 4 shows the competitor fields, and the comment then carries reason 5 with
		// the typed organisation and name.
		assertEquals(View.VISIBLE, invalid.findViewById(R.id.orgLayout).getVisibility());
		type(invalid, R.id.orgName, "某银行");
		type(invalid, R.id.name, "王经理");
		submit(invalid);
		reopened(invalid, "无效电话");
		JSONObject comment = new JSONObject(serverComment("50002"));
		assertEquals("5 某银行 王经理", comment.getString("reason") + " " + comment.getString("competitor_org") + " "
				+ comment.getString("competitor_name"));

		PassOrderActivity pass = (PassOrderActivity) subScreen("审批通过");
		type(pass, R.id.order_name, "50000");
		type(pass, R.id.order_number, "12");
		type(pass, R.id.date, "2027-01-05");
		submit(pass);
		reopened(pass, "审批通过");
		// The fields map by id to total_loan, loan_term and pass_date, in that order.
		assertEquals("{\"total_loan\":\"50000\",\"loan_term\":\"12\",\"pass_date\":\"2027-01-05\"}", serverComment("50002"));

		SuccessOrderActivity success = (SuccessOrderActivity) subScreen("放款成功");
		type(success, R.id.bank_name_edit, "48000");
		type(success, R.id.bank_account_edit, "12");
		type(success, R.id.check_in_date_value, "2027-01-08");
		submit(success);
		reopened(success, "放款成功");
		// Only the amount and date reach the comment; the value typed into bank_account_edit is
		// not part of it.
		assertEquals("{\"loan_money\":\"48000\",\"loan_date\":\"2027-01-08\"}", serverComment("50002"));
	}

	@Test
	public void aSubmitWithoutAReasonOrAnAmountIsRefused() throws Exception {
		Activity noAgree = subScreen("审批被拒");
		// Each screen refuses an incomplete form with its own toast: no reason picked, box 4 with
		// neither organisation nor name, a pass form without an amount, or a success form with
		// success_switch_off checked.
		submit(noAgree);
		assertEquals("请选择反馈信息", toast());
		Activity fail = subScreen("客户放弃");
		submit(fail);
		assertEquals("请选择反馈内容", toast());
		Activity invalid = subScreen("无效电话");
		((CheckBox) invalid.findViewById(R.id.checkBox4)).setChecked(true);
		submit(invalid);
		assertEquals("请填写机构名称或者姓名", toast());
		Activity pass = subScreen("审批通过");
		type(pass, R.id.order_number, "12");
		type(pass, R.id.date, "2027-01-05");
		submit(pass);
		assertEquals("请完成信息后提交，亲~", toast());
		Activity success = subScreen("放款成功");
		type(success, R.id.bank_name_edit, "48000");
		type(success, R.id.bank_account_edit, "12");
		type(success, R.id.check_in_date_value, "2027-01-08");
		((CheckBox) success.findViewById(R.id.success_switch_off)).setChecked(true);
		submit(success);
		assertEquals("请完成信息", toast());
		// Gives any sent request time to land before checking that the server still has the status
		// set up before the test.
		Thread.sleep(300);
		assertEquals("待跟进", serverStatus("50002"));
	}

	// ------------------------------------------------------------------ helpers

	CustomerDetailActivity openDetail() throws Exception {
		CustomerDetailActivity detail = detail("order50002");
		TextView status = (TextView) detail.findViewById(R.id.tv_fankui_state);
		// The status is loaded after the detail opens, so it must be shown before the tests read
		// it or tap its row.
		waitFor(() -> status.getText().length() > 0);
		return detail;
	}

	/** The detail's order status row opens the feedback screen. */
	OrderFeedBackActivity openFeedback() throws Exception {
		CustomerDetailActivity detail = openDetail();
		click(detail, R.id.rl_fankui_state);
		Intent intent = next(detail);
		// The feedback screen gets the order number as orderId.
		assertEquals("50002", intent.getStringExtra("orderId"));
		return start(OrderFeedBackActivity.class, intent);
	}

	/**
	 * Opens a fresh detail and feedback screen on every call, so each sub-screen starts from the
	 * status the previous submission left.
	 */
	Activity subScreen(String title) throws Exception {
		OrderFeedBackActivity feedback = openFeedback();
		row((ListView) feedback.findViewById(R.id.listview), title).performClick();
		Intent intent = next(feedback);
		return open(intent);
	}

	static View row(ListView rows, String title) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (text(row, R.id.title).equals(title)) {
				return row;
			}
		}
		// An unknown title fails the test with that title as the message.
		throw new AssertionError(title);
	}

	/** The right title-bar button. */
	static void submit(Activity screen) {
		click(screen, R.id.common_forward_text);
		// Idles after the tap so the click's posted work, such as a validation toast, has run
		// before the caller checks.
		idle();
	}

	/** Feedback sent: the server has the status, the customer's detail is opened again with action 7. */
	void reopened(Activity screen, String status) throws Exception {
		Intent next = opened();
		assertStarted(CustomerDetailActivity.class, next);
		assertEquals("order50002", next.getStringExtra("extra_customer_id"));
		assertEquals("反馈成功", toast());
		assertEquals(status, serverStatus("50002"));
		assertEquals(status, lastStatusAction());
		assertTrue(screen.isFinishing());
	}

	static String lastStatusAction() {
		String content = null;
		for (Action a : ActionRecorder.getActions("order50002")) {
			// Keeps overwriting, so the last type 7 action wins; the result is null when there is
			// none.
			if (a.getType() == 7) {
				content = a.getContent();
			}
		}
		return content;
	}

	static String serverStatus(String order) {
		return orderInfo(order).optString("status");
	}

	static String serverComment(String order) {
		return orderInfo(order).optString("status_comment");
	}

	/** The order as the partner reads it from the server. */
	static JSONObject orderInfo(String order) {
		// Checked exceptions become IllegalStateException, so serverStatus and serverComment can
		// be called inside waitFor lambdas.
		try {
			// Reads the order with a fixed account and returns only its data object.
			return call("/appapi/GetOrderInfoById", "mobile", "13800000001", "password", "123456", "orderid", order)
					.getJSONObject("data");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
