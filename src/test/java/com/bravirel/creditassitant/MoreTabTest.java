/*
 * Checks the More tab's rows in both login states and that each entry opens its screen. The
 * certification label and the upload row's enabled state follow AppGlobals.cityCode as the tests
 * set it. Once logged in, the tab reads the balance from the server, which also changes that
 * value.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 4 job 4: the More tab logged out and logged in, and each of its entries. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	@Rule
	public final AppRule rule = new AppRule();

	@Test
	public void loggedOutShowsLoginRegisterAndCertificationByStatus() {
		// cityCode "0" gives the waiting-for-review label with the upload row disabled.
		AppGlobals.cityCode = "0";
		MainTabHost host = tab("tag_setting");
		assertEquals("未登录，点击登录", text(host, R.id.tvLogin));
		assertEquals(View.VISIBLE, host.findViewById(R.id.btnRegister).getVisibility());
		assertTrue(host.findViewById(R.id.rl_login).isEnabled());
		assertEquals(View.GONE, host.findViewById(R.id.rlHezuo).getVisibility());
		assertEquals("实名认证(等待审核)", text(host, R.id.tvUpload));
		assertFalse(host.findViewById(R.id.rlUpload).isEnabled());
	}

	@Test
	public void loggedInShowsTelLevelPartnerAndServerBalance() throws Exception {
		logIn("13911110002", "123456");
		// Logged in through the server, with pre_key_share set to 5 before the tab is built; the
		// tab then shows the account's number with the VIP label.
		PrefsHelper.getInstance(app()).putString("pre_key_share", "5");
		AppGlobals.bdBound = true;
		AppGlobals.cityCode = "2";
		MainTabHost host = tab("tag_setting");
		assertEquals("13911110002,VIP会员", text(host, R.id.tvLogin));
		assertEquals(View.INVISIBLE, host.findViewById(R.id.btnRegister).getVisibility());
		assertEquals(View.VISIBLE, host.findViewById(R.id.rlHezuo).getVisibility());
		assertEquals("实名认证(审核失败)", text(host, R.id.tvUpload));

		// The balance and the new cityCode arrive after the tab shows, so both are awaited
		// together; afterwards "-1" enables upload.
		waitFor(() -> text(host, R.id.tvMine).length() > 0 && "-1".equals(AppGlobals.cityCode));
		assertEquals("50", text(host, R.id.tvMine));
		assertEquals("-1", AppGlobals.cityCode);
		assertTrue(host.findViewById(R.id.rlUpload).isEnabled());
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		AppGlobals.bdBound = true;
		MainTabHost host = tab("tag_setting");
		// ids and screens are parallel arrays: the entry at each index must open the screen at the
		// same index, so both change together.
		int[] ids = { R.id.rlDifficultCustomer, R.id.rlSettings, R.id.btnSafe, R.id.btnLock, R.id.rlAbout,
				R.id.rlUpload, R.id.rlMine, R.id.rlErwei, R.id.btnRegister, R.id.rl_login, R.id.rlHezuo };
		Class<?>[] screens = { DifficultCustomerListActivity.class, SettingsActivity.class,
				CustomerSafeActivity.class, CustomerLockActivity.class, AboutUsActivity.class,
				UploadCardActivity.class, MineActivity.class, ErWeiActivity.class, RegisterActivity.class,
				LoginActivity.class, AuthorisePartnerActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(host, ids[i]);
			Intent next = next(host);
			assertStarted(screens[i], next);
			// Each started screen is also opened, so its own startup runs as part of the check.
			open(next);
			// Only the register entry is checked for the regist extra set to true.
			if (ids[i] == R.id.btnRegister) {
				assertTrue(next.getBooleanExtra("regist", false));
			}
		}
		// Feedback is checked separately, since it starts an ACTION_SENDTO intent rather than an
		// app screen.
		click(host, R.id.rlFeedback);
		assertEquals(Intent.ACTION_SENDTO, next(host).getAction());
	}
}
