/*
 * Robolectric tests that drive the account screens end to end against the replacement server:
 * sign-up with a texted code, log-in from the lock screen, password reset and partner log-in. Each
 * test starts a screen, types into its fields, taps a button and follows the intent it starts to
 * the next screen. Where the answer comes from a worker thread talking to the server, waitFor and
 * opened run the main looper and sleep until the result shows. The outcome is checked on both
 * sides: the server's maps through serverField and the phone's preferences and AppGlobals.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Issue 5 jobs 1-4: register, log in, forgotten password and partner log-in against the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Before each test it resets the process-wide globals and starts the server; afterwards it
	 * stops the server.
	 */
	@Rule
	public final AppRule rule = new AppRule();

	// ---------------------------------------------------------------- job 1: register

	@Test
	public void registerWithCodeLogsIn() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("regist", true));
		type(reg, R.id.phone, "13911112222");
		type(reg, R.id.code, "654321");
		type(reg, R.id.invite_phone, "13900000000");
		click(reg, R.id.btn_next);
		// The code request goes to the server first, so opened waits up to 5 s for the code screen
		// rather than reading it at once.
		Intent next = opened();
		assertStarted(AuthCodeActivity.class, next);
		// The code screen receives the code the server issued, so the extra must equal the
		// server's authCodes entry for this phone.
		assertEquals(serverField("authCodes", "13911112222", null), next.getStringExtra("extra_auth_code"));

		AuthCodeActivity auth = start(AuthCodeActivity.class, next);
		// The resend button starts disabled while its countdown runs.
		assertFalse(auth.findViewById(R.id.btnReget).isEnabled());
		// "0" can never match a real code, so the screen shows the error toast and stays open.
		type(auth, R.id.etAuthcode, "0");
		click(auth, R.id.btnOk);
		assertEquals("验证码错误", toast());
		assertFalse(auth.isFinishing());

		// the resend is offered again after the countdown and issues a new code
		idle(61000);
		assertTrue(auth.findViewById(R.id.btnReget).isEnabled());
		click(auth, R.id.btnReget);
		// The button turning disabled again shows the resend went out; the server now holds the
		// new code, which is read next.
		waitFor(() -> !auth.findViewById(R.id.btnReget).isEnabled());
		String code = (String) serverField("authCodes", "13911112222", null);
		type(auth, R.id.etAuthcode, code);
		click(auth, R.id.btnOk);
		waitFor(auth::isFinishing);

		// The field R.id.code holds the six-digit password, so 654321 ends up as the account's
		// password and the referral phone as its invite.
		assertEquals("654321", serverField("accounts", "13911112222", "password"));
		assertEquals("13900000000", serverField("accounts", "13911112222", "invite"));
		assertEquals("13911112222", pref("extra_tel"));
		assertEquals("654321", pref("extra_pass"));
		assertTrue(AppGlobals.loggedIn);
		// RESULT_OK tells whoever started the code screen that sign-up ended logged in.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(auth).getResultCode());
	}

	@Test
	public void registerExistingPhoneGoesToLogin() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("regist", true));
		// This phone already has an account on the server, so the register screen sends the user
		// to LoginActivity and closes itself.
		type(reg, R.id.phone, "13900000000");
		type(reg, R.id.code, "654321");
		click(reg, R.id.btn_next);
		assertStarted(LoginActivity.class, opened());
		assertEquals("用户已存在", toast());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registerChecksEachFieldBeforeAskingForACode() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("regist", true));
		// Each row breaks one rule (a 10-digit phone, a 5-digit password, a 7-digit referral
		// number) and names the toast expected; an empty referral passes.
		String[][] cases = { { "1391111222", "654321", "", "请输入正确的手机号码" },
				{ "13911112222", "65432", "", "请输入六位数字密码" },
				{ "13911112222", "654321", "1390000", "请输入正确的推荐人号码" } };
		for (String[] c : cases) {
			type(reg, R.id.phone, c[0]);
			type(reg, R.id.code, c[1]);
			type(reg, R.id.invite_phone, c[2]);
			click(reg, R.id.btn_next);
			assertEquals(c[3], toast());
		}
		// Gives any stray request time to reach the server; an empty authCodes entry then proves
		// no code was asked for.
		Thread.sleep(300);
		idle();
		assertNull(serverField("authCodes", "13911112222", null));
		assertNull(next(reg));
	}

	// ---------------------------------------------------------------- job 2: log in

	@Test
	public void loginFromLockReturnsOkAndIsRestoredAfterRestart() throws Exception {
		LockActivity lock = start(LockActivity.class);
		click(lock, R.id.btnUnlock);
		ShadowActivity.IntentForResult forResult = Shadows.shadowOf(lock).getNextStartedActivityForResult();
		// The lock screen starts LoginActivity for a result under request code 10001.
		assertEquals(10001, forResult.requestCode);

		// Passing the forResult intent runs the log-in screen exactly as the lock screen started
		// it.
		LoginActivity login = start(LoginActivity.class, forResult.intent);
		type(login, R.id.etTel, "13900000000");
		type(login, R.id.etPass, "123456");
		click(login, R.id.btnLogin);
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
		// The log-in changes cityCode from its reset value "-1" to "1" and stores the card status.
		assertEquals("1", AppGlobals.cityCode);
		assertEquals("1", pref("card_status"));
		assertEquals("13900000000", pref("extra_tel"));

		// a restart reads the stored account back
		AppGlobals.loggedIn = false;
		AppGlobals.userProfile = null;
		app().onCreate();
		assertTrue(AppGlobals.loggedIn);
		assertEquals("13900000000", AppGlobals.userProfile.getMobile());
		assertEquals("123456", AppGlobals.userProfile.getPassword());
	}

	@Test
	public void loginWithWrongPasswordStaysLoggedOut() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.etTel, "13900000000");
		type(login, R.id.etPass, "999999");
		click(login, R.id.btnLogin);
		// The failure arrives from a worker thread, so the test waits for the toast instead of
		// checking it straight away.
		waitFor(() -> "用户不存在或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(AppGlobals.loggedIn);
		assertNull(pref("pre_key_is_logined"));
	}

	// ---------------------------------------------------------------- job 3: forgotten password

	@Test
	public void forgottenPasswordIsResetThenLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.llForget);
		// The reset screen opens directly on tap without a server call, so next is enough here.
		Intent next = next(login);
		assertStarted(ForgetPwdActivity.class, next);

		ForgetPwdActivity forget = start(ForgetPwdActivity.class, next);
		type(forget, R.id.edit, "13900000000");
		click(forget, R.id.btn_next);
		next = opened();
		assertStarted(AuthCodeActivity.class, next);
		// With extra_is_forget set, a correct code leads to ResetPwdActivity instead of finishing
		// a sign-up.
		assertTrue(next.getBooleanExtra("extra_is_forget", false));

		AuthCodeActivity auth = start(AuthCodeActivity.class, next);
		type(auth, R.id.etAuthcode, next.getStringExtra("extra_auth_code"));
		click(auth, R.id.btnOk);
		next = next(auth);
		assertStarted(ResetPwdActivity.class, next);

		ResetPwdActivity reset = start(ResetPwdActivity.class, next);
		type(reset, R.id.etPass, "111111");
		click(reset, R.id.btnOk);
		waitFor(reset::isFinishing);
		assertEquals("修改密码成功", toast());
		assertEquals("111111", serverField("accounts", "13900000000", "password"));

		// Logging in with the new password proves the server stored it, not just that the screen
		// said so.
		logInOnScreen("13900000000", "111111");
		assertTrue(AppGlobals.loggedIn);
	}

	@Test
	public void forgottenPasswordOfUnknownPhoneShowsServerError() throws Exception {
		ForgetPwdActivity forget = start(ForgetPwdActivity.class);
		type(forget, R.id.edit, "13911110000");
		click(forget, R.id.btn_next);
		waitFor(() -> "用户不存在".equals(toast()));
		// On a server error no screen is started.
		assertNull(next(forget));
	}

	// ---------------------------------------------------------------- job 4: partner log-in

	@Test
	public void partnerLoginFinishesAccountThenImportLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.bt_bd_Login);
		Intent next = next(login);
		assertStarted(GuideBdLoginActivity.class, next);

		GuideBdLoginActivity guide = start(GuideBdLoginActivity.class, next);
		type(guide, R.id.id_guide_b_login_phone, "13800000001");
		type(guide, R.id.id_guide_b_login_password, "123456");
		click(guide, R.id.id_guide_b_login_login);
		next = opened();
		assertStarted(ResetPwdActivity.class, next);
		// With bd_first set, ResetPwdActivity asks for a texted code and a password and then opens
		// MainTabHost instead of only closing.
		assertTrue(next.getBooleanExtra("bd_first", false));
		assertEquals("13800000001", pref("pre_key_bd_tel"));
		assertEquals("123456", pref("pre_key_bd_pwd"));
		// The partner credentials and the bound flag are kept before the app account is completed.
		assertTrue(AppGlobals.bdBound);

		ResetPwdActivity reset = start(ResetPwdActivity.class, next);
		click(reset, R.id.btnReget);
		waitFor(() -> !reset.findViewById(R.id.btnReget).isEnabled());
		type(reset, R.id.etAuthcode, (String) serverField("authCodes", "13800000001", null));
		type(reset, R.id.etPass, "123456");
		click(reset, R.id.btnOk);
		assertStarted(MainTabHost.class, opened());
		assertEquals("123456", serverField("accounts", "13800000001", "password"));
		assertEquals("true", pref("pre_key_is_logined"));

		// Starts the partner import screen on its own with extra_mode 1; a log-in there fills
		// AppGlobals.bdInfo, whose name is checked below.
		ImportPartnerActivity partner = start(ImportPartnerActivity.class, new Intent().putExtra("extra_mode", 1));
		type(partner, R.id.id_guide_b_login_phone, "13800000001");
		type(partner, R.id.id_guide_b_login_password, "123456");
		click(partner, R.id.id_guide_b_login_login);
		waitFor(partner::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(partner).getResultCode());
		assertEquals("合作机构甲", AppGlobals.bdInfo.getName());
	}

	@Test
	public void partnerLoginErrorsAreShown() throws Exception {
		GuideBdLoginActivity guide = start(GuideBdLoginActivity.class);
		type(guide, R.id.id_guide_b_login_phone, "13800000001");
		// A known phone with a wrong password and an unknown phone get different toasts; the
		// second try keeps the wrong password and changes only the phone.
		type(guide, R.id.id_guide_b_login_password, "000000");
		click(guide, R.id.id_guide_b_login_login);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		type(guide, R.id.id_guide_b_login_phone, "13811111111");
		click(guide, R.id.id_guide_b_login_login);
		waitFor(() -> "用户不存在".equals(toast()));
		assertFalse(guide.isFinishing());
		// After both failures nothing about the partner is stored, and the screen stays open.
		assertNull(pref("pre_key_bd_tel"));
	}
}
