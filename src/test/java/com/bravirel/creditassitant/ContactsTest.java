package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.ChooseFlyContactActivity;
import com.bravirel.creditassitant.activity.ChooseGroupActivity;
import com.bravirel.creditassitant.activity.CustomerDetailActivity;
import com.bravirel.creditassitant.activity.FlyShareActivity;
import com.bravirel.creditassitant.activity.ImportContactActivity;
import com.bravirel.creditassitant.activity.SettingsActivity;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.CustomerDao;
import com.bravirel.creditassitant.model.HistoryFlyDao;
import com.bravirel.creditassitant.util.CustomerManager;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/** The phone's contacts, call log and SMS stores: the table of a uri is its path (or authority). */
	public static class PhoneData extends ContentProvider {
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		static String table(Uri uri) {
			String path = uri.getPath();
			return (path == null || path.length() < 2 ? uri.getAuthority() : path.substring(1)).replace('/', '_');
		}

		static void add(Uri uri, Object... pairs) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < pairs.length; i += 2) {
				values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
			}
			RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			try {
				return db.query(table(uri), columns, selection, args, null, null, order);
			} catch (SQLiteException e) {
				return new MatrixCursor(columns);
			}
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + String.join(",", values.keySet()) + ")");
			db.insert(table(uri), null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void contact(int id, String name, String tel) {
		PhoneData.add(ContactsContract.Contacts.CONTENT_URI, "_id", id, "has_phone_number", 1);
		PhoneData.add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id", id, "display_name", name, "data1", tel);
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void phone() {
		Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
		CustomerManager.reset();
		CustomerManager.refresh(RuntimeEnvironment.getApplication());
		contact(1, "张三", "138-0013-8000");
		contact(2, "Bob", "+86 13900001111");
		contact(3, "阿强", "13700002222");
		contact(4, "李四", "13600003333");
	}

	static Activity next(Activity from) throws Exception {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	static String[] rows(ListView list) {
		String[] texts = new String[list.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(
					i % 2 == 0 ? R.id.tvHead : R.id.tv_name);
			texts[i] = text.getText().toString();
		}
		return texts;
	}

	static void tick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void importsTickedContactsAZAsCustomersAndMarksImportedOnes() throws Exception {
		ReminderTest.addCustomer("老李", "13600003333", 0);
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView menu = (ListView) settings.findViewById(R.id.settings_list_view);
		menu.getAdapter().getView(0, null, menu).performClick();
		Activity groups = next(settings);
		((ListView) groups.findViewById(R.id.lvGroup)).performItemClick(null, 0, 0);
		Activity importer = next(groups);
		ListView list = (ListView) importer.findViewById(R.id.lvContact);
		String[] expected = { "A", "阿强", "B", "Bob", "L", "李四(已导入)", "Z", "张三" };
		assertEquals(String.join(",", expected), String.join(",", rows(list)));

		tick(list, 1);
		tick(list, 7);
		tick(list, 5);
		tick(list, 5);
		TextView button = (TextView) importer.findViewById(R.id.btn_import);
		assertEquals("导入(2)", button.getText().toString());
		button.performClick();
		for (int i = 0; i < 100 && !importer.isFinishing(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(importer.isFinishing());
		assertEquals("成功导入2个客户", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		Customer added = CustomerManager.getCustomerDao(importer).getCustomerByTel("13800138000");
		assertEquals("张三", added.getName());
		assertEquals(0, ActionRecorder.getActions(added.getCustomerId()).get(0).getType());
		assertEquals(3, CustomerDao.getAll().size());
		assertTrue(CustomerManager.getInstance().getCustomer(added.getCustomerId()).isImported());
	}

	@Test
	public void returnModeHandsTheTickedContactsBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGroupActivity.class)
				.putExtra("extra_contacts", "Bob#13900001111").putExtra("extra_shall_return", true);
		Activity groups = Robolectric.buildActivity(ChooseGroupActivity.class, intent).setup().get();
		((ListView) groups.findViewById(R.id.lvGroup)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult request = Shadows.shadowOf(groups).getNextStartedActivityForResult();
		Activity importer = Robolectric.buildActivity(ImportContactActivity.class, request.intent).setup().get();
		ListView list = (ListView) importer.findViewById(R.id.lvContact);
		tick(list, 7);
		importer.findViewById(R.id.btn_import).performClick();
		Intent result = Shadows.shadowOf(importer).getResultIntent();
		assertEquals("Bob#13900001111%张三#13800138000", result.getStringExtra("extra_contacts"));

		Shadows.shadowOf(groups).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals(result, Shadows.shadowOf(groups).getResultIntent());
		assertTrue(groups.isFinishing());
	}

	@Test
	public void sharesACustomerBySmsToAPickedContactOrATypedNumber() throws Exception {
		// the phone's SMS service, which Robolectric leaves out (SmsManager.divideMessage asks it)
		Class<? extends IInterface> isms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
		ShadowServiceManager.addBinderService("isms", isms, (IInterface) Proxy.newProxyInstance(isms.getClassLoader(),
				new Class[] { isms }, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
		Customer c = ReminderTest.addCustomer("王五", "13500004444", 0);
		Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class,
				new Intent().putExtra("extra_customer_id", c.getCustomerId())).setup().get();
		detail.findViewById(R.id.llshare).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_share_sms).performClick();
		Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
		Activity fly = Robolectric.buildActivity(FlyShareActivity.class, intent).setup().get();
		fly.findViewById(R.id.choose_contact).performClick();
		ShadowActivity.IntentForResult request = Shadows.shadowOf(fly).getNextStartedActivityForResult();
		Activity chooser = Robolectric.buildActivity(ChooseFlyContactActivity.class, request.intent).setup().get();
		((ListView) chooser.findViewById(R.id.lvContact)).performItemClick(null, 3, 0);
		Shadows.shadowOf(fly).receiveResult(request.intent, Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultIntent());
		assertEquals("张三", ((EditText) fly.findViewById(R.id.phone_edit)).getText().toString());
		fly.findViewById(R.id.send_button).performClick();

		ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		assertEquals("13800138000", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertTrue(String.join("", sms.getLastSentMultipartTextMessageParams().getParts()).startsWith(
				intent.getStringExtra("extra_content")));
		assertTrue(CustomerDao.getAll().get(0).IsFlyed());
		assertEquals(1, HistoryFlyDao.find("13800138000").getCount());
		assertEquals("张三(13800138000)", ActionRecorder.getActions(c.getCustomerId()).get(0).getContent());
		assertTrue(fly.isFinishing());

		fly = Robolectric.buildActivity(FlyShareActivity.class, intent).setup().get();
		sms.clearLastSentMultipartTextMessageParams();
		((EditText) fly.findViewById(R.id.phone_edit)).setText("1380013");
		fly.findViewById(R.id.send_button).performClick();
		assertNull(sms.getLastSentMultipartTextMessageParams());
		assertEquals("请输入接单人电话~", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(fly.isFinishing());
		((EditText) fly.findViewById(R.id.phone_edit)).setText("13800138000");
		fly.findViewById(R.id.send_button).performClick();
		assertEquals(2, HistoryFlyDao.find("13800138000").getCount());
		assertEquals(10, ActionRecorder.getActions(c.getCustomerId()).get(1).getType());
	}
}
