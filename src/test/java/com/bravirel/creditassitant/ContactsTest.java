/*
 * Robolectric tests for importing phone contacts as customers, for handing ticked contacts back to
 * a caller, and for sharing a customer by SMS. setUp registers a fake contacts provider through
 * PhoneData, resets and reloads CustomerManager, and adds four contacts whose numbers use dashes,
 * a +86 prefix and spaces. The app is expected to turn these into plain 11-digit numbers.
 * contactRows and tick work on the import list through its adapter, so they need no layout pass.
 * Each test walks the real screen chain by starting the intent the previous screen produced.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.*;

import com.bravirel.creditassitant.AppTestSupport.PhoneData;
import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.*;
import com.bravirel.creditassitant.util.CustomerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Issue 7 jobs 4 and 7: importing contacts (and handing them back), sharing a customer by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * Each contact needs two rows: one in Contacts with has_phone_number 1, and one in Phone
	 * linked by contact_id that holds the display name and the number in data1.
	 */
	static void contact(int id, String name, String tel) {
		PhoneData.add(ContactsContract.Contacts.CONTENT_URI, "_id", id, "has_phone_number", 1);
		PhoneData.add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id", id, "display_name", name, "data1", tel);
	}

	@Before
	public void setUp() {
		// The provider has to be registered before contact adds rows to it.
		PhoneData.setUp(ContactsContract.AUTHORITY);
		// Resetting before refresh makes the manager reload from the data of this test rather than
		// keep customers from an earlier one.
		CustomerManager.reset();
		CustomerManager.refresh(app());
		contact(1, "张三", "138-0013-8000");
		contact(2, "Bob", "+86 13900001111");
		contact(3, "阿强", "13700002222");
		contact(4, "李四", "13600003333");
	}

	static String[] contactRows(ListView list) {
		// Assumes every letter header is followed by exactly one contact. Even positions are then
		// headers (tvHead) and odd positions names (tv_name), which holds for the four seeded
		// contacts with initials A, B, L and Z.
		String[] texts = new String[list.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(
					i % 2 == 0 ? R.id.tvHead : R.id.tv_name);
			texts[i] = text.getText().toString();
		}
		return texts;
	}

	static void tick(ListView list, int position) {
		// getView with a null convert view builds a fresh row. Each item click toggles that
		// contact's tick, so two clicks on one row undo each other.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void importsTickedContactsAZAsCustomersAndMarksImportedOnes() throws Exception {
		// A customer already stored with 李四's number makes that contact appear with the (已导入)
		// mark.
		store(customer("c1", "老李", "13600003333"));
		Activity settings = start(SettingsActivity.class);
		ListView menu = (ListView) settings.findViewById(R.id.settings_list_view);
		// The first row of the settings menu opens the group chooser. Picking group 0 there opens
		// the importer.
		menu.getAdapter().getView(0, null, menu).performClick();
		Activity groups = open(next(settings));
		((ListView) groups.findViewById(R.id.lvGroup)).performItemClick(null, 0, 0);
		Activity importer = open(next(groups));
		ListView list = (ListView) importer.findViewById(R.id.lvContact);
		// Contacts sorted A to Z by initial, each under its letter header: 阿强 (A), Bob (B), 李四
		// (L), 张三 (Z).
		String[] expected = { "A", "阿强", "B", "Bob", "L", "李四(已导入)", "Z", "张三" };
		assertEquals(String.join(",", expected), String.join(",", contactRows(list)));

		// Ticks 阿强 (1) and 张三 (7), then 李四 (5) twice so it ends unticked. The button therefore
		// counts 2.
		tick(list, 1);
		tick(list, 7);
		tick(list, 5);
		tick(list, 5);
		TextView button = (TextView) importer.findViewById(R.id.btn_import);
		assertEquals("导入(2)", button.getText().toString());
		button.performClick();
		waitFor(importer::isFinishing);
		assertEquals("成功导入2个客户", toast());
		// 张三 is found by 13800138000, so the dashes of 138-0013-8000 were removed on import.
		Customer added = CustomerManager.getCustomerDao(importer).getCustomerByTel("13800138000");
		assertEquals("张三", added.getName());
		assertEquals(0, ActionRecorder.getActions(added.getCustomerId()).get(0).getType());
		// Three customers: the pre-stored 老李 plus the two imported ones.
		assertEquals(3, CustomerDao.getAll().size());
		assertTrue(CustomerManager.getInstance().getCustomer(added.getCustomerId()).isImported());
	}

	@Test
	public void returnModeHandsTheTickedContactsBack() {
		// extra_contacts holds name#tel pairs already chosen; extra_shall_return asks the importer
		// to return its choice instead of storing customers.
		Intent intent = new Intent(app(), ChooseGroupActivity.class)
				.putExtra("extra_contacts", "Bob#13900001111").putExtra("extra_shall_return", true);
		Activity groups = start(ChooseGroupActivity.class, intent);
		((ListView) groups.findViewById(R.id.lvGroup)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult request = Shadows.shadowOf(groups).getNextStartedActivityForResult();
		Activity importer = start(ImportContactActivity.class, request.intent);
		ListView list = (ListView) importer.findViewById(R.id.lvContact);
		tick(list, 7);
		click(importer, R.id.btn_import);
		Intent result = Shadows.shadowOf(importer).getResultIntent();
		// The newly ticked pair is appended after the passed-in one, separated by %.
		assertEquals("Bob#13900001111%张三#13800138000", result.getStringExtra("extra_contacts"));

		// The group chooser passes the importer's result on unchanged as its own result and
		// finishes.
		Shadows.shadowOf(groups).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals(result, Shadows.shadowOf(groups).getResultIntent());
		assertTrue(groups.isFinishing());
	}

	@Test
	public void sharesACustomerBySmsToAPickedContactOrATypedNumber() throws Exception {
		smsService();
		Customer c = store(customer("c1", "王五", "13500004444"));
		Activity detail = detail("c1");
		click(detail, R.id.llshare);
		// The SMS entry of the share dialog starts the share screen. The message it sends comes
		// from the intent's extra_content.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_sms).performClick();
		Intent intent = next(detail);
		Activity fly = start(FlyShareActivity.class, intent);
		click(fly, R.id.choose_contact);
		ShadowActivity.IntentForResult request = Shadows.shadowOf(fly).getNextStartedActivityForResult();
		Activity chooser = start(ChooseFlyContactActivity.class, request.intent);
		((ListView) chooser.findViewById(R.id.lvContact)).performItemClick(null, 3, 0);
		// Position 3 of the chooser picks 张三. The name fills phone_edit, while the SMS goes to
		// that contact's number, 13800138000.
		Shadows.shadowOf(fly).receiveResult(request.intent, Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultIntent());
		assertEquals("张三", ((EditText) fly.findViewById(R.id.phone_edit)).getText().toString());
		click(fly, R.id.send_button);

		ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		assertEquals("13800138000", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
		// The multipart message, joined back together, starts with the content handed to the share
		// screen.
		assertTrue(String.join("", sms.getLastSentMultipartTextMessageParams().getParts()).startsWith(
				intent.getStringExtra("extra_content")));
		// A send marks the customer as flown, adds a history entry for the number, and records an
		// action whose content is name(number).
		assertTrue(CustomerDao.getAll().get(0).isFlyed());
		assertEquals(1, HistoryFlyDao.find("13800138000").getCount());
		assertEquals("张三(13800138000)", ActionRecorder.getActions(c.getCustomerId()).get(0).getContent());
		assertTrue(fly.isFinishing());

		fly = start(FlyShareActivity.class, intent);
		sms.clearLastSentMultipartTextMessageParams();
		// A seven-digit number is refused: nothing is sent, the toast asks for the number, and the
		// screen stays open.
		type(fly, R.id.phone_edit, "1380013");
		click(fly, R.id.send_button);
		assertNull(sms.getLastSentMultipartTextMessageParams());
		assertEquals("请输入接单人电话~", toast());
		assertFalse(fly.isFinishing());
		type(fly, R.id.phone_edit, "13800138000");
		click(fly, R.id.send_button);
		assertEquals(2, HistoryFlyDao.find("13800138000").getCount());
		// A typed number adds a second history entry, and its action (the second one recorded) has
		// type 10.
		assertEquals(10, ActionRecorder.getActions(c.getCustomerId()).get(1).getType());
	}
}
