package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.AddCustomerActivity;
import com.bravirel.creditassitant.activity.AuthorisePartnerActivity;
import com.bravirel.creditassitant.activity.CustomerSafeActivity;
import com.bravirel.creditassitant.activity.LoginActivity;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.result.AuthCode;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.AesUtil;
import com.bravirel.creditassitant.util.ActivityUtil;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ReplacementServer;

/** Cloud backup, deletion queue, restore and partner order sync against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private static final String MOBILE = "13912340001";
	private static final String PASS = "123456";
	private ReplacementServer server;
	private PrefsHelper prefs;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
		prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
		AppGlobals.loggedIn = false;
		AppGlobals.itemList.clear();
		CustomerManager.reset();
		CustomerManager.refresh(RuntimeEnvironment.getApplication());
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A server account made the way RegisterActivity does: auth code, then /appapi/register. */
	private static void register() throws Exception {
		RequestParams params = new RequestParams();
		params.putParam("mobile", MOBILE);
		params.putParam("action", "register");
		AuthCode code = (AuthCode) JsonHelper.fromJson(AuthCode.class,
				HttpClient.execute(RequestSigner.buildSignedUrl("/appapi/getauthcode?", params)));
		params = new RequestParams(RequestSigner.buildUrl("/appapi/register"));
		params.putParam("mobile", MOBILE);
		params.putParam("password", PASS);
		params.putParam("auth_code", code.getAuth_Code());
		params.putParam("token", RequestSigner.signParams(params));
		HttpClient.send(params);
	}

	/** The server's stored backup of the account, keyed by customer id. */
	private static JSONObject serverBackup() throws Exception {
		RequestParams params = new RequestParams();
		params.putParam("mobile", MOBILE);
		params.putParam("password", PASS);
		JSONArray list = new JSONObject(HttpClient.execute(RequestSigner.buildSignedUrl("/appapi/recover?", params)))
				.getJSONObject("data").getJSONArray("data");
		JSONObject byId = new JSONObject();
		for (int i = 0; i < list.length(); i++) {
			byId.put(list.getJSONObject(i).getString("customerid"), list.getJSONObject(i));
		}
		return byId;
	}

	private static void logIn() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etTel)).setText(MOBILE);
		((EditText) login.findViewById(R.id.etPass)).setText(PASS);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> login.isFinishing());
	}

	private static void addCustomer(String id, String name, String tel) {
		Customer c = new Customer();
		c.setCustomerId(id);
		c.setName(name);
		c.setTel(tel);
		c.setProgress("潜在客户");
		c.setTime(System.currentTimeMillis());
		CustomerManager.getCustomerDao(RuntimeEnvironment.getApplication()).insert(c);
		CustomerManager.getInstance().addCustomer(c);
	}

	/** The text of the last toast; CustomToast shows its text in its own view. */
	private static String toastText() {
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) {
		try {
			for (int i = 0; i < 100 && !done.call(); i++) {
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			assertTrue("timed out", done.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void deleteInForm(String customerId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class);
		intent.putExtra("extra_customer_id", customerId);
		Activity form = Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
		form.findViewById(R.id.btnDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.dialog_confirm_btn).performClick();
	}

	@Test
	public void deletingACustomerSendsTheQueueAndBacksUpTheRest() throws Exception {
		register();
		logIn();
		addCustomer("c1", "张三", "13700000001");
		addCustomer("c2", "李四", "13700000002");
		addCustomer("c3", "王五", "13700000003");
		deleteInForm("c1");
		waitFor(() -> prefs.getString("pre_key_last_back") != null && prefs.getString("pre_key_delete_ids") == null);
		JSONObject backup = serverBackup();
		assertEquals(2, backup.length());
		assertEquals(AesUtil.encodeNumeric("13700000002"), backup.getJSONObject("c2").getString("tel"));
		assertEquals("李四", backup.getJSONObject("c2").getString("name"));

		// The next deletion reaches the server's copy and empties the queue again.
		deleteInForm("c2");
		waitFor(() -> prefs.getString("pre_key_delete_ids") == null);
		waitFor(() -> serverBackup().length() == 1);
		assertTrue(serverBackup().has("c3"));
	}

	@Test
	public void loggingInOnANewPhoneRestoresTheBackedUpCustomers() throws Exception {
		register();
		logIn();
		addCustomer("c1", "张三", "13700000001");
		addCustomer("c2", "李四", "13700000002");
		ActivityUtil.startSync(Robolectric.buildActivity(CustomerSafeActivity.class).setup().get());
		waitFor(() -> prefs.getString("pre_key_last_back") != null);

		// A new phone: no customers and no stored account until the user logs in.
		CustomerManager.getInstance().clearAll();
		for (String key : new String[] { "pre_key_last_back", "pre_key_is_logined", "extra_tel", "extra_pass" }) {
			prefs.remove(key);
		}
		AppGlobals.loggedIn = false;
		logIn();
		Activity safe = Robolectric.buildActivity(CustomerSafeActivity.class).setup().get();
		safe.findViewById(R.id.tv_restore_customer).performClick();
		waitFor(() -> prefs.getString("pre_key_restored") != null);
		assertEquals("已恢复2个客户", toastText());
		assertNotNull(prefs.getString("pre_key_last_back"));
		assertEquals(2, CustomerManager.getInstance().getCustomers().size());
		assertEquals("13700000002", CustomerManager.getInstance().getCustomer("c2").getTel());
	}

	@Test
	public void restoringWithNothingBackedUpRestoresNobody() throws Exception {
		register();
		logIn();
		Activity safe = Robolectric.buildActivity(CustomerSafeActivity.class).setup().get();
		safe.findViewById(R.id.tv_restore_customer).performClick();
		waitFor(() -> prefs.getString("pre_key_restored") != null);
		assertNull(toastText());
		assertEquals(0, CustomerManager.getInstance().getCustomers().size());
	}

	@Test
	public void partnerSyncTurnsOrdersIntoCustomers() throws Exception {
		prefs.putString("pre_key_bd_tel", "13800000001");
		prefs.putString("pre_key_bd_pwd", "123456");
		AuthorisePartnerActivity activity = Robolectric.buildActivity(AuthorisePartnerActivity.class).setup().get();
		TextView status = (TextView) activity.findViewById(R.id.bd_status_text);
		waitFor(() -> prefs.getString("pre_key_last_sync") != null);
		assertEquals("刚刚", status.getText().toString());
		assertEquals("已同步3个订单", toastText());
		assertEquals(3, CustomerManager.getInstance().getCustomers().size());
		Customer order = CustomerManager.getInstance().getCustomer("50002");
		assertEquals("林客户", order.getName());
		assertEquals("50002", order.getOrderNo());
		assertEquals("13700000002", order.getTel());
		assertEquals("意向客户", order.getProgress());
		assertNotNull(prefs.getString("pre_key_synced"));
	}

	@Test
	public void partnerSyncReportsAnUnreadableReplyAndAMissingAccount() throws Exception {
		server.stop();
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", ex -> {
			byte[] page = "<html>维护中</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		busy.start();
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		prefs.putString("pre_key_bd_tel", "13800000001");
		prefs.putString("pre_key_bd_pwd", "123456");
		AuthorisePartnerActivity activity = Robolectric.buildActivity(AuthorisePartnerActivity.class).setup().get();
		TextView status = (TextView) activity.findViewById(R.id.bd_status_text);
		waitFor(() -> "更新失败，请稍后重试".equals(status.getText().toString()));
		busy.stop(0);
		assertNull(prefs.getString("pre_key_last_sync"));

		prefs.remove("pre_key_bd_tel");
		prefs.remove("pre_key_bd_pwd");
		activity = Robolectric.buildActivity(AuthorisePartnerActivity.class).setup().get();
		assertEquals("未绑定", ((TextView) activity.findViewById(R.id.bd_status_text)).getText().toString());
	}
}
