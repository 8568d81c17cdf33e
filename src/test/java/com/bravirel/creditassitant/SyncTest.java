/*
 * Robolectric tests of customer backup, restore and partner order sync, run against the server
 * that the tests reach through call(), serverField and server. A test registers and logs in on
 * screen, then changes customers through the app's own screens. It polls the prefs keys the app
 * writes (pre_key_last_back, pre_key_delete_ids, pre_key_restored, pre_key_last_sync) before
 * comparing the server's copy from serverBackup() or the local CustomerManager. setUp empties and
 * reloads the customer store and clears the toast history, so counts and toasts come only from the
 * current test.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.*;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Issue 8 jobs 1-3: cloud backup, deletion queue, restore and partner order sync against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	/**
	 * The same number and password register the account and read its backup, so both must belong
	 * to one account.
	 */
	private static final String MOBILE = "13912340001";
	private static final String PASS = "123456";
	@Rule
	public final AppRule rule = new AppRule();
	private final PrefsHelper prefs = PrefsHelper.getInstance(app());

	@Before
	public void setUp() {
		CustomerManager.reset();
		CustomerManager.refresh(app());
		ShadowToast.reset();
	}

	/** The server's stored backup of the account, keyed by customer id. */
	private static JSONObject serverBackup() throws Exception {
		// The recover reply nests the list under data.data. Re-keying it by customerid lets a test
		// reach c2 or c3 directly; a duplicate id would keep only its last entry.
		JSONArray list = call("/appapi/recover", "mobile", MOBILE, "password", PASS).getJSONObject("data").getJSONArray("data");
		JSONObject byId = new JSONObject();
		for (int i = 0; i < list.length(); i++) {
			byId.put(list.getJSONObject(i).getString("customerid"), list.getJSONObject(i));
		}
		return byId;
	}

	private static void deleteInForm(String customerId) {
		Activity form = start(AddCustomerActivity.class, new Intent().putExtra("extra_customer_id", customerId));
		click(form, R.id.btnDelete);
		// The deletion is confirmed through the confirm button of the latest alert dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirm_btn).performClick();
	}

	@Test
	public void deletingACustomerSendsTheQueueAndBacksUpTheRest() throws Exception {
		register(MOBILE, PASS);
		logInOnScreen(MOBILE, PASS);
		store(customer("c1", "张三", "13700000001"));
		store(customer("c2", "李四", "13700000002"));
		store(customer("c3", "王五", "13700000003"));
		deleteInForm("c1");
		// Both must hold: a backup time has been stored and the deletion queue has been emptied.
		waitFor(() -> prefs.getString("pre_key_last_back") != null && prefs.getString("pre_key_delete_ids") == null);
		JSONObject backup = serverBackup();
		// c1 is gone, leaving 2. The server holds the phone number as AesUtil.encodeNumeric of the
		// plain number and the name as plain text.
		assertEquals(2, backup.length());
		assertEquals(AesUtil.encodeNumeric("13700000002"), backup.getJSONObject("c2").getString("tel"));
		assertEquals("李四", backup.getJSONObject("c2").getString("name"));

		// The next deletion reaches the server's copy and empties the queue again.
		deleteInForm("c2");
		// First the local queue empties, then the server's copy is polled until only c3 is left.
		waitFor(() -> prefs.getString("pre_key_delete_ids") == null);
		waitFor(() -> serverBackup().length() == 1);
		assertTrue(serverBackup().has("c3"));
	}

	@Test
	public void loggingInOnANewPhoneRestoresTheBackedUpCustomers() throws Exception {
		register(MOBILE, PASS);
		logInOnScreen(MOBILE, PASS);
		// added in the form, then a stage changed on the detail screen: each is backed up when its screen closes
		for (String[] added : new String[][] { { "张三", "13700000001" }, { "李四", "13700000002" } }) {
			// Each pass saves one customer through the form's menu item.
			Activity form = start(AddCustomerActivity.class);
			type(form, R.id.etName, added[0]);
			type(form, R.id.etTel, added[1]);
			click(form, R.id.menu_customer_save);
		}
		// get(0) is the customer added last: after the restore its phone is 13700000002, the
		// second number typed, so the list puts the newest first.
		String id = CustomerManager.getInstance().getCustomers().get(0).getCustomerId();
		waitFor(() -> serverBackup().length() == 2);
		CustomerDetailActivity detail = detail(id);
		// Changing the stage and leaving through the back layout is what backs the detail screen
		// up; the wait then polls the server until its progress matches.
		tapStage(detail, "进件客户");
		click(detail, R.id.common_back_layout);
		waitFor(() -> "进件客户".equals(serverBackup().getJSONObject(id).optString("progress")));
		// a field the server holds as null comes back as no value, not the text "null"
		call("/appapi/backup", "mobile", MOBILE, "password", PASS, "customers",
				new JSONArray().put(serverBackup().getJSONObject(id).put("lastfollowcomment", JSONObject.NULL)).toString());

		// A new phone: no customers and no stored account until the user logs in.
		CustomerManager.getInstance().clearAll();
		// Clears the backup time and the stored login keys, so the account can only come from the
		// screen login below.
		for (String key : new String[] { "pre_key_last_back", "pre_key_is_logined", "extra_tel", "extra_pass" }) {
			prefs.remove(key);
		}
		AppGlobals.loggedIn = false;
		logInOnScreen(MOBILE, PASS);
		Activity safe = start(CustomerSafeActivity.class);
		click(safe, R.id.tv_restore_customer);
		// pre_key_restored marks a finished restore, whether or not anything came back.
		waitFor(() -> prefs.getString("pre_key_restored") != null);
		assertEquals("已恢复2个客户", toast());
		// A restore stores a backup time again.
		assertNotNull(prefs.getString("pre_key_last_back"));
		assertEquals(2, CustomerManager.getInstance().getCustomers().size());
		// The phone comes back decoded and the stage is kept. The lastfollowcomment that was set
		// to JSON null on the server gives null.
		assertEquals("13700000002", CustomerManager.getInstance().getCustomer(id).getTel());
		assertEquals("进件客户", CustomerManager.getInstance().getCustomer(id).getProgress());
		assertNull(CustomerManager.getInstance().getCustomer(id).getLastFollowComment());
	}

	@Test
	public void restoringWithNothingBackedUpRestoresNobody() throws Exception {
		register(MOBILE, PASS);
		logInOnScreen(MOBILE, PASS);
		Activity safe = start(CustomerSafeActivity.class);
		click(safe, R.id.tv_restore_customer);
		waitFor(() -> prefs.getString("pre_key_restored") != null);
		// An empty backup shows no toast at all, rather than a count of 0.
		assertNull(toast());
		assertEquals(0, CustomerManager.getInstance().getCustomers().size());
	}

	@Test
	public void partnerSyncTurnsOrdersIntoCustomers() throws Exception {
		bindPartner();
		AuthorisePartnerActivity activity = start(AuthorisePartnerActivity.class);
		TextView status = (TextView) activity.findViewById(R.id.bd_status_text);
		// The sync is done once pre_key_last_sync is stored; the status then reads 刚刚.
		waitFor(() -> prefs.getString("pre_key_last_sync") != null);
		assertEquals("刚刚", status.getText().toString());
		assertEquals("已同步3个订单", toast());
		assertEquals(3, CustomerManager.getInstance().getCustomers().size());
		// A synced order becomes a customer whose id and order number are both the order's number,
		// here 50002, with the stage 意向客户.
		Customer order = CustomerManager.getInstance().getCustomer("50002");
		assertEquals("林客户", order.getName());
		assertEquals("50002", order.getOrderNo());
		assertEquals("13700000002", order.getTel());
		assertEquals("意向客户", order.getProgress());
		assertNotNull(prefs.getString("pre_key_synced"));

		// the partner's password was changed: the server refuses it and the sync fails
		prefs.putString("pre_key_bd_pwd", "654321");
		// A new screen retries with the changed password; the refusal shows the failure text and
		// hides the loading bar.
		AuthorisePartnerActivity refused = start(AuthorisePartnerActivity.class);
		waitFor(() -> "更新失败，请稍后重试".equals(text(refused, R.id.bd_status_text)));
		assertEquals(View.GONE, refused.findViewById(R.id.loading_bar).getVisibility());
	}

	@Test
	public void partnerSyncReportsAnUnreadableReplyAndAMissingAccount() throws Exception {
		// The shared server is stopped so that only the page below answers.
		server.stop();
		// Port 0 takes any free loopback port; every path answers with status 200 and an HTML page
		// instead of JSON.
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", ex -> {
			byte[] page = "<html>维护中</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		busy.start();
		// Pointing http.proxyPort at this server routes the app's requests to it.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		bindPartner();
		AuthorisePartnerActivity activity = start(AuthorisePartnerActivity.class);
		TextView status = (TextView) activity.findViewById(R.id.bd_status_text);
		waitFor(() -> "更新失败，请稍后重试".equals(status.getText().toString()));
		busy.stop(0);
		// A failed sync stores no sync time.
		assertNull(prefs.getString("pre_key_last_sync"));

		// Without the bound account the screen shows 未绑定 at once, with no sync to wait for.
		prefs.remove("pre_key_bd_tel");
		prefs.remove("pre_key_bd_pwd");
		activity = start(AuthorisePartnerActivity.class);
		assertEquals("未绑定", text(activity, R.id.bd_status_text));
	}
}
