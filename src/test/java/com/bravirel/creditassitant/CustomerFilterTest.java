package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.CustomerBookTest.answer;
import static com.bravirel.creditassitant.CustomerBookTest.app;
import static com.bravirel.creditassitant.CustomerBookTest.layout;
import static com.bravirel.creditassitant.CustomerBookTest.rows;
import static com.bravirel.creditassitant.CustomerBookTest.seed;
import static com.bravirel.creditassitant.CustomerBookTest.start;
import static com.bravirel.creditassitant.CustomerBookTest.tapItem;
import static com.bravirel.creditassitant.CustomerBookTest.text;
import static com.bravirel.creditassitant.CustomerBookTest.toast;
import static com.bravirel.creditassitant.CustomerBookTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bravirel.creditassitant.CustomerBookTest.Act;
import com.bravirel.creditassitant.activity.AddCustomerActivity;
import com.bravirel.creditassitant.activity.AddItemActivity;
import com.bravirel.creditassitant.activity.AdvancedFilterActiviy;
import com.bravirel.creditassitant.activity.ChooseCustomedItemActivity;
import com.bravirel.creditassitant.activity.ChooseCustomerActivity;
import com.bravirel.creditassitant.activity.ChooseOptionActivity;
import com.bravirel.creditassitant.activity.GeneralUsedItemActivity;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.activity.SourceActivity;
import com.bravirel.creditassitant.model.CustomedItem;
import com.bravirel.creditassitant.model.CustomedItemDao;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Customer book jobs 4-6: advanced filter, choosing customers, qualification items and sources. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFilterTest {

	static void seedThree() {
		seed("1", "潜在甲", today(1), "潜在客户", false);
		seed("2", "意向乙", today(2), "意向客户", false);
		seed("3", "进件丙", today(3), "进件客户", false);
	}

	@Test
	public void advancedFilterBuildsTheQueryFromTheChosenOptionsAndTheListAppliesIt() {
		seedThree();
		AdvancedFilterActiviy filter = start(AdvancedFilterActiviy.class, new Intent());
		filter.findViewById(R.id.advanced_filter_progress_layout).performClick();
		answer(filter, ChooseOptionActivity.class, new Act() {
			public void on(Activity chooser) {
				tapItem((ListView) chooser.findViewById(R.id.lvOption), 1);
				tapItem((ListView) chooser.findViewById(R.id.lvOption), 2);
				chooser.findViewById(R.id.menu_option_done).performClick();
			}
		});
		assertEquals("意向客户, 进件客户", text(filter, R.id.advanced_filter_progress_text));
		filter.findViewById(R.id.action_bar_submit).performClick();
		Intent result = Shadows.shadowOf(filter).getResultIntent();
		ArrayList<String> query = result.getStringArrayListExtra("extra_query");
		assertEquals("[2,1#2,意向客户#进件客户]", query.toString());

		// opened again with the query, the row shows the choice and the chooser gets its ids
		filter = start(AdvancedFilterActiviy.class, new Intent().putStringArrayListExtra("extra_query", query));
		assertEquals("意向客户,进件客户", text(filter, R.id.advanced_filter_progress_text));
		filter.findViewById(R.id.advanced_filter_progress_layout).performClick();
		assertEquals("1#2", Shadows.shadowOf(filter).getNextStartedActivity().getStringExtra("pre_key_selected_ids"));

		Activity host = start(MainTabHost.class, new Intent().putExtra("extra_index_tag", "tag_custom"));
		host.findViewById(R.id.menu_customer_filter).performClick();
		ShadowActivity shadow = Shadows.shadowOf(host);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		assertEquals("今天 进件丙 意向乙", rows((ListView) host.findViewById(R.id.lv_customers)));
	}

	@Test
	public void chooseCustomerTicksCustomersOfTheChosenStageAndReturnsThem() {
		seedThree();
		seed("4", "意向丁", today(4), "意向客户", false);
		ChooseCustomerActivity chooser = start(ChooseCustomerActivity.class, new Intent());
		ListView list = (ListView) chooser.findViewById(R.id.lvCustomer);
		layout(list);
		assertEquals(5, list.getChildCount());

		// the title opens the filter popup; 按客户进度 > 意向客户 keeps that stage only
		chooser.findViewById(R.id.container).performClick();
		ViewGroup menu = (ViewGroup) Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
		menu.getChildAt(0).performClick();
		((ViewGroup) menu.getChildAt(1)).getChildAt(2).performClick();
		layout(list);
		assertEquals(3, list.getChildCount());
		assertEquals("意向丁", text(list.getChildAt(1), R.id.tv_name));

		tapItem(list, 1);
		tapItem(list, 2);
		tapItem(list, 1);
		assertEquals("选择(1)", text(chooser, R.id.btn_select));
		chooser.findViewById(R.id.btn_select).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultCode());
		assertEquals("意向乙#13900002", Shadows.shadowOf(chooser).getResultIntent().getStringExtra("extra_contacts"));
	}

	@Test
	public void commonItemsAreSwitchedOffAndCustomItemsAddedThenOfferedOnTheForm() {
		GeneralUsedItemActivity settings = start(GeneralUsedItemActivity.class, new Intent());
		ViewGroup common = (ViewGroup) settings.findViewById(R.id.item_layout);
		assertEquals(6, common.getChildCount());
		common.getChildAt(2).performClick();
		settings.onBackPressed();
		assertEquals("1;1;0;1;1;1;", PrefsHelper.getInstance(app(), "general_use").getString("pre_key_common_items"));

		// the form offers the switched-off 身份 and the suggested items; 添加 makes a new one
		final AddCustomerActivity form = start(AddCustomerActivity.class, new Intent());
		assertEquals(View.GONE, form.findViewById(R.id.rlId).getVisibility());
		form.findViewById(R.id.llAddCustomed).performClick();
		answer(form, ChooseCustomedItemActivity.class, new Act() {
			public void on(Activity chooser) {
				ListView offered = (ListView) chooser.findViewById(R.id.listView);
				layout(offered);
				assertEquals("身份", text(offered.getChildAt(0), R.id.itemName));
				chooser.findViewById(R.id.menu_del).performClick();
				answer(chooser, AddItemActivity.class, new Act() {
					public void on(Activity add) {
						EditText name = (EditText) add.findViewById(R.id.add_item_name);
						String[] refused = { "", "一二三四五六七八九十一", "房" };
						String[] toasts = { "请输入客户资质", "太长了，亲~", "该客户资质已存在" };
						for (int i = 0; i < refused.length; i++) {
							name.setText(refused[i]);
							add.findViewById(R.id.action_bar_submit).performClick();
							assertEquals(toasts[i], toast());
						}
						assertFalse(add.isFinishing());
						name.setText("一二三四五六七八九十");
						add.findViewById(R.id.action_bar_submit).performClick();
					}
				});
			}
		});
		ViewGroup own = (ViewGroup) form.findViewById(R.id.llCustomed);
		assertEquals("一二三四五六七八九十", text(own.getChildAt(0), R.id.tvName));
		assertEquals("一二三四五六七八九十", ((CustomedItem) CustomedItemDao.getAll().get(0)).mName);

		// picking a suggested item makes it one of the user's own items too
		form.findViewById(R.id.llAddCustomed).performClick();
		answer(form, ChooseCustomedItemActivity.class, new Act() {
			public void on(Activity chooser) {
				ListView offered = (ListView) chooser.findViewById(R.id.listView);
				layout(offered);
				assertEquals("社保", text(offered.getChildAt(1), R.id.itemName));
				offered.getChildAt(1).performClick();
			}
		});
		assertEquals(2, own.getChildCount());
		assertEquals(2, CustomedItemDao.getAll().size());

		// a custom item switched off in the settings leaves the form
		settings = start(GeneralUsedItemActivity.class, new Intent());
		ViewGroup custom = (ViewGroup) settings.findViewById(R.id.item_container);
		assertEquals(2, custom.getChildCount());
		custom.getChildAt(0).performClick();
		settings.onBackPressed();
		AddCustomerActivity next = start(AddCustomerActivity.class, new Intent());
		assertEquals(1, ((ViewGroup) next.findViewById(R.id.llCustomed)).getChildCount());
	}

	@Test
	public void sourcesAreListedAddedAndDeletedAfterTheConfirm() {
		PrefsHelper.getInstance(app()).putString("pre_key_sources", "朋友介绍;网络;");
		SourceActivity sources = start(SourceActivity.class, new Intent());
		ListView list = (ListView) sources.findViewById(R.id.lvSource);
		layout(list);
		assertEquals("网络", text(list.getChildAt(1), R.id.id_item_source));

		String[] typed = { "", "老客户转介绍" };
		for (String source : typed) {
			sources.findViewById(R.id.menu_source_add).performClick();
			AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) add.findViewById(R.id.etSource)).setText(source);
			add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			CustomerBookTest.idle(0);
		}
		assertEquals("请输入客户来源", toast());
		assertEquals("朋友介绍;网络;老客户转介绍;", PrefsHelper.getInstance(app()).getString("pre_key_sources"));

		layout(list);
		list.getChildAt(0).findViewById(R.id.del_source).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		assertEquals("网络;老客户转介绍;", PrefsHelper.getInstance(app()).getString("pre_key_sources"));
		layout(list);
		assertEquals(2, list.getChildCount());
		assertEquals("网络", text(list.getChildAt(0), R.id.id_item_source));
	}
}
