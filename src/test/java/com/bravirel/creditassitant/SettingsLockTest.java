package com.bravirel.creditassitant;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.util.AppExitHelper;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import server.ReplacementServer;

/** Jobs 5-7: settings, About/How, the passcode lock and customer-data safety. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {

	private static final int[] DIGITS = { R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
			R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine };

	private ReplacementServer server;
	private Application app;
	private PrefsHelper prefs;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
		app = RuntimeEnvironment.getApplication();
		prefs = PrefsHelper.getInstance(app);
		AppExitHelper.prepare();
		AppExitHelper.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void type(Activity activity, String code) {
		for (char c : code.toCharArray()) {
			activity.findViewById(DIGITS[c - '0']).performClick();
		}
		StartTest.idle(300);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsRowsOpenScreensAndTogglePopup() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.settings_list_view);
		assertEquals(4, list.getChildCount());
		Class<?>[] screens = { ChooseGroupActivity.class, SourceActivity.class, GeneralUsedItemActivity.class };
		for (int i = 0; i < screens.length; i++) {
			list.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), StartTest.next(settings));
		}
		View popupRow = list.getChildAt(3);
		assertEquals("客户通话后弹窗", ((TextView) popupRow.findViewById(R.id.id_item_setting)).getText());
		assertTrue(PhoneNoticeService.bPopup);
		popupRow.performClick();
		assertEquals("false", prefs.getString("pre_key_popup"));
		assertFalse(PhoneNoticeService.bPopup);
		popupRow.performClick();
		assertEquals("true", prefs.getString("pre_key_popup"));
		assertTrue(PhoneNoticeService.bPopup);
	}

	@Test
	public void aboutShowsVersionAndHowShowsItsPage() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("版本号:V1.3.0", text(about, R.id.about_us_version_text));
		about.findViewById(R.id.backButton).performClick();
		assertTrue(about.isFinishing());
		HowActivity how = Robolectric.buildActivity(HowActivity.class).setup().get();
		assertEquals("积分攻略", text(how, R.id.common_title_text));
		how.findViewById(R.id.common_back_layout).performClick();
		assertTrue(how.isFinishing());
	}

	@Test
	public void passcodeTurnsOnChangesAndTurnsOff() {
		ActivityController<CustomerLockActivity> lockController = Robolectric.buildActivity(CustomerLockActivity.class).setup();
		CustomerLockActivity lock = lockController.get();
		assertEquals("开启密码锁", text(lock, R.id.tvOpenPass));
		lock.findViewById(R.id.rlOpenPass).performClick();
		assertEquals(SetPassActivity.class.getName(), StartTest.next(lock));

		SetPassActivity set = Robolectric.buildActivity(SetPassActivity.class).setup().get();
		type(set, "1234");
		assertEquals("请再次输入密码", text(set, R.id.tvTitle));
		type(set, "1235");
		assertEquals("两次输入的密码不一致，请重新输入", text(set, R.id.tvError));
		assertNull(prefs.getString("pre_key_pass"));
		type(set, "1234");
		type(set, "1234");
		assertEquals("1234", prefs.getString("pre_key_pass"));
		assertTrue(set.isFinishing());

		lockController.pause().resume();
		assertEquals("关闭密码锁", text(lock, R.id.tvOpenPass));
		lock.findViewById(R.id.rlModifyPass).performClick();
		assertEquals(SetPassActivity.class.getName(), StartTest.next(lock));
		SetPassActivity change = Robolectric.buildActivity(SetPassActivity.class).setup().get();
		type(change, "5678");
		type(change, "5678");
		assertEquals("5678", prefs.getString("pre_key_pass"));

		lock.findViewById(R.id.rlOpenPass).performClick();
		assertNull(prefs.getString("pre_key_pass"));
		assertEquals("开启密码锁", text(lock, R.id.tvOpenPass));
		assertEquals(View.GONE, lock.findViewById(R.id.rlModifyPass).getVisibility());
	}

	@Test
	public void passcodeAsksAfterLeavingAndChecksTheCode() throws Exception {
		prefs.putString("pre_key_pass", "1234");
		ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
		ActivityController<HowActivity> how = Robolectric.buildActivity(HowActivity.class).setup();
		assertNull(StartTest.next(about.get()));
		assertNull(StartTest.next(how.get()));

		// away from the app longer than AppExitHelper's delay
		about.pause();
		how.pause();
		Thread.sleep(5100);
		about.resume();
		assertEquals(ShowPassAliasActivity.class.getName(), StartTest.next(about.get()));
		how.resume();
		assertEquals(ShowPassAliasActivity.class.getName(), StartTest.next(how.get()));

		ShowPassAliasActivity pass = Robolectric.buildActivity(ShowPassAliasActivity.class).setup().get();
		Shadows.shadowOf(pass).setIsTaskRoot(false);
		type(pass, "4321");
		assertEquals("密码错误，还可以输入4次", text(pass, R.id.tvError));
		assertFalse(pass.isFinishing());
		type(pass, "1234");
		assertTrue(pass.isFinishing());
		assertNull(StartTest.next(pass));
		assertFalse(AppExitHelper.needLock(app));
	}

	@Test
	public void fiveWrongCodesLockTheAppUntilLogin() {
		prefs.putString("pre_key_pass", "1234");
		ShowPassAliasActivity pass = Robolectric.buildActivity(ShowPassAliasActivity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			type(pass, "0000");
		}
		Intent toLock = Shadows.shadowOf(pass).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), toLock.getComponent().getClassName());
		assertTrue(prefs.getString("pre_key_start_lock") != null);

		LockActivity lock = Robolectric.buildActivity(LockActivity.class, toLock).setup().get();
		lock.findViewById(R.id.btnUnlock).performClick();
		Intent login = Shadows.shadowOf(lock).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(login.getBooleanExtra("extra_lock", true));
		assertEquals(10001, Shadows.shadowOf(lock).getNextStartedActivityForResult().requestCode);
		assertFalse(lock.findViewById(R.id.btnUnlock).isEnabled());

		Shadows.shadowOf(lock).receiveResult(login, Activity.RESULT_OK, null);
		StartTest.idle(100);
		assertNull(prefs.getString("pre_key_start_lock"));
		assertNull(prefs.getString("pre_key_pass"));
		assertEquals(LoadingActivity.class.getName(), StartTest.next(lock));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void customerSafetyStatesRestoreAndWipe() throws Exception {
		CustomerSafeActivity unsafe = Robolectric.buildActivity(CustomerSafeActivity.class).setup().get();
		assertEquals("客户资料未受保护", text(unsafe, R.id.tvSafeTitle));
		unsafe.findViewById(R.id.llSafeNo).performClick();
		assertEquals(LoginActivity.class.getName(), StartTest.next(unsafe));

		MoreTabTest.register("13911110003", "123456");
		MoreTabTest.logIn(app, "13911110003", "123456");
		Customer customer = new Customer();
		customer.setCustomerId("backup-1");
		customer.setName("张三");
		customer.setTel("13700000001");
		RequestParams backup = new RequestParams();
		backup.putParam("mobile", "13911110003");
		backup.putParam("password", "123456");
		backup.putParam("customers", JsonHelper.toJsonArray(new ArrayList<Customer>(Collections.singletonList(customer))).toString());
		backup.putParam("token", RequestSigner.signParams(backup));
		HttpClient.execute(RequestSigner.buildUrl("/appapi/backup"), backup);

		CustomerSafeActivity safe = Robolectric.buildActivity(CustomerSafeActivity.class).setup().get();
		assertEquals("客户资料已受保护", text(safe, R.id.tvSafeTitle));
		assertEquals(View.VISIBLE, safe.findViewById(R.id.llSafe).getVisibility());
		safe.findViewById(R.id.tv_restore_customer).performClick();
		StartTest.waitFor(() -> CustomerManager.getInstance().getCustomer("backup-1") != null);
		assertEquals("张三", CustomerManager.getInstance().getCustomer("backup-1").getName());

		safe.findViewById(R.id.btnSafe).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.idle(100);
		assertTrue(CustomerManager.getInstance().getCustomers().isEmpty());
		assertEquals(app.getString(R.string.safe_clear_success), ((TextView) ShadowToast.getLatestToast().getView()).getText());
	}
}
