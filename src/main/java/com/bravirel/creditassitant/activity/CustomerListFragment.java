/*
 * Builds the 客户管理 list from CustomerManager's customers whenever the fragment resumes or the
 * filter changes. refreshList keeps the customers that pass matchesQuery, sorts them with
 * CustomerListTimeComparator and puts a ListEntry header before each new day label.
 * CustomerListAdapter shows these rows and rewrites the pinned header as the list scrolls. The
 * query is a list of strings that goes to AdvancedFilterActiviy and back under request code 10002;
 * filterOn lets the bar pause the query without losing it. onCreate may also ask the server for a
 * reward count, and RewardCountHandler handles the reply.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.http.FormParams;
import com.bravirel.creditassitant.http.HttpRequester;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DateFormatter;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.widget.TipDialog;
import com.bravirel.creditassitant.widget.TitleBarCenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 客户管理 tab: all customers, newest first, in sections by the day they were entered. The
 * advanced filter's query (AdvancedFilterActiviy, "extra_query") narrows the list; the bar above the
 * list switches an existing filter off and on.
 */
public class CustomerListFragment extends Fragment {

	/**
	 * Colour resource ids in the order of R.array.progress: 潜在客户, 意向客户, 进件客户, 成功客户, 失败客户,
	 * 不符客户.
	 */
	public static int[] progressColors = { R.color.text_potential, R.color.text_talked,
			R.color.text_upgraded, R.color.text_succeed, R.color.text_fail, R.color.text_unfit };

	/**
	 * Shown by RewardCountHandler; kept here so both of its listeners can dismiss it.
	 */
	TipDialog rewardDialog;

	private ListView listView;
	private View pinnedHeader;
	private LinearLayout existFilterBar;
	private TextView existFilterText;
	private View emptyView;
	private CustomerListAdapter adapter;
	/**
	 * Header and customer ListEntry rows, shared with the adapter. It is cleared and refilled in
	 * place, never replaced, so the adapter keeps seeing it.
	 */
	private ArrayList items = new ArrayList();
	/** Entries "index,ids#..,texts#.." as AdvancedFilterActiviy returns them. */
	private ArrayList<String> query = new ArrayList<String>();
	/** Whether the stored query is applied; toggled by the bar above the list. */
	private boolean filterOn = true;

	/**
	 * 获取奖励客户数量: asked once, for a logged-in account that is neither certified nor in review
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only logged-in accounts whose cityCode is neither "1" nor "0" make the request.
		if (AppGlobals.loggedIn && !"1".equals(AppGlobals.cityCode) && !"0".equals(AppGlobals.cityCode)) {
			FormParams params = new FormParams();
			params.put("mobile", AppGlobals.userProfile.getMobile());
			params.put("password", AppGlobals.userProfile.getPassword());
			// The token is computed over the mobile and password params before the token itself is
			// added.
			params.put("token", RequestSigner.signParams(params.getParams()));
			new HttpRequester(true).request(RequestSigner.buildUrl("/appapi/rewardcount"), params,
					new RewardCountHandler(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_customers, container, false);
		TitleBarCenter titleBar = new TitleBarCenter(getActivity(), this);
		titleBar.hideBackButton();
		titleBar.setTitle("客户管理");
		// Index 0 puts the title bar above the layout's own children.
		root.addView(titleBar, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		existFilterBar = (LinearLayout) root.findViewById(R.id.llHead);
		existFilterText = (TextView) root.findViewById(R.id.tvHeadHint);
		existFilterBar.setOnClickListener(new ExistFilterToggleListener(this));
		emptyView = root.findViewById(R.id.ll_no_customer);
		Button importButton = (Button) root.findViewById(R.id.btnImport);
		importButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ChooseGroupActivity.class));
			}
		});

		listView = (ListView) root.findViewById(R.id.lv_customers);
		adapter = new CustomerListAdapter(this, getActivity(), items);
		listView.setAdapter(adapter);
		// The header of the section at the top of the list stays pinned above the rows.
		FrameLayout holder = (FrameLayout) root.findViewById(R.id.fl_hint);
		// A single header view is reused; adapter.updatePinnedHeader rewrites it for whichever row
		// is at the top.
		pinnedHeader = inflater.inflate(R.layout.customer_list_header, holder, false);
		holder.addView(pinnedHeader);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This runs on every scroll, so the header always follows the section of the first
				// visible row.
				updatePinnedHeader(firstVisibleItem);
			}
		});
		return root;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The title bar places the first item at the right edge and each later one to its left.
		menu.add(0, R.id.menu_customer_new, 0, "新建");
		menu.add(0, R.id.menu_customer_filter, 0, "筛选");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_customer_new) {
			startActivity(new Intent(getActivity(), AddCustomerActivity.class));
			return true;
		}
		if (item.getItemId() == R.id.menu_customer_filter) {
			Intent intent = new Intent(getActivity(), AdvancedFilterActiviy.class);
			// The current query is sent along so the filter screen opens with it.
			intent.putStringArrayListExtra("extra_query", query);
			startActivityForResult(intent, 10002);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel, or a result with no data, keeps the old query and its on/off state.
		if (requestCode == 10002 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> result = data.getStringArrayListExtra("extra_query");
			query.clear();
			// A result without a list clears the query, which hides the bar. Any new result turns
			// filtering back on.
			if (result != null) {
				query.addAll(result);
			}
			filterOn = true;
			refreshList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so customers added, edited or deleted on other
		// screens show up.
		refreshList();
	}

	/**
	 * Switches the stored filter off or back on (the bar shows only while there is a filter).
	 */
	void toggleExistFilter() {
		filterOn = !filterOn;
		refreshList();
	}

	/**
	 * Rebuilds the rows: customers sorted newest first, a header row before each new day.
	 */
	private void refreshList() {
		ArrayList customers = new ArrayList();
		// An empty query shows every customer, even while filterOn is true.
		boolean filtering = filterOn && query.size() > 0;
		for (Customer customer : CustomerManager.getInstance().getCustomers()) {
			if (!filtering || matchesQuery(getActivity(), customer, query)) {
				customers.add(customer);
			}
		}
		Collections.sort(customers, new CustomerListTimeComparator(this));
		items.clear();
		String lastHeader = null;
		for (int i = 0; i < customers.size(); i++) {
			Customer customer = (Customer) customers.get(i);
			// Sorting puts customers with the same day label next to each other, so one header
			// comes before each run.
			String header = DateFormatter.formatDayLabel(customer.getTime());
			if (!header.equals(lastHeader)) {
				items.add(new ListEntry(this, header));
				lastHeader = header;
			}
			items.add(new ListEntry(this, customer));
		}
		adapter.notifyDataSetChanged();

		// The bar depends on a query existing, not on filterOn, so a paused filter can still be
		// turned back on.
		if (query.size() > 0) {
			existFilterBar.setVisibility(View.VISIBLE);
			if (filterOn) {
				// For example, 3 conditions matching 12 customers reads 已筛选3项条件，共12个客户.
				existFilterText.setText("已筛选" + query.size() + "项条件，共" + customers.size() + "个客户，点击显示全部");
			} else {
				existFilterText.setText("已暂停筛选，点击恢复筛选");
			}
		} else {
			existFilterBar.setVisibility(View.GONE);
		}
		if (items.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		// Called after the rows change so the header matches the new first row without waiting for
		// a scroll.
		updatePinnedHeader(listView.getFirstVisiblePosition());
	}

	private void updatePinnedHeader(int firstVisibleItem) {
		if (items.size() == 0 || firstVisibleItem < 0 || firstVisibleItem >= items.size()) {
			pinnedHeader.setVisibility(View.GONE);
			return;
		}
		pinnedHeader.setVisibility(View.VISIBLE);
		adapter.updatePinnedHeader(pinnedHeader, firstVisibleItem);
	}

	/**
	 * Whether the customer meets every entry of an advanced-filter query. Each entry is
	 * "index,ids,texts" with "#" between the chosen ids and texts; a customer meets an entry when
	 * it matches any of the chosen options. Rows: 0 star, 1 input time, 2 progress, 3 source, 4 bank,
	 * 5 cash, 6 identity, 7 credit record, 8 house, 9 car.
	 */
	static boolean matchesQuery(Context context, Customer customer, List<String> query) {
		for (String entry : query) {
			// The limit of 3 leaves any further commas inside the texts part.
			String[] parts = entry.split(",", 3);
			int index = Integer.parseInt(parts[0]);
			String[] ids = parts[1].split("#");
			String[] texts = parts[2].split("#");
			boolean matched = false;
			// The loop stops at the first option that matches. Options within one entry are joined
			// by OR, and entries are joined by AND.
			for (int i = 0; i < ids.length && !matched; i++) {
				int id = Integer.parseInt(ids[i]);
				switch (index) {
				case 0:
					// Option 0 matches starred customers; any other id matches customers without a
					// star.
					matched = (id == 0) == customer.isIsFavored();
					break;
				case 1:
					matched = matchesInputTime(customer.getTime(), id);
					break;
				case 2:
					String[] stages = context.getResources().getStringArray(R.array.progress);
					// The id is a position in R.array.progress, and the stage is compared by its
					// text.
					matched = stages[id].equals(customer.getProgress());
					break;
				case 3:
					// The source is compared by the text at the same position as the id, not by
					// the id.
					matched = i < texts.length && texts[i].equals(customer.getSource());
					break;
				case 4:
					// Rows 4 to 9 compare the stored option index directly with the chosen id.
					matched = customer.getBank() == id;
					break;
				case 5:
					matched = customer.getCash() == id;
					break;
				case 6:
					matched = customer.getIdentity() == id;
					break;
				case 7:
					matched = customer.getCreditRecord() == id;
					break;
				case 8:
					matched = customer.getHouse() == id;
					break;
				case 9:
					matched = customer.getCar() == id;
					break;
				default:
					// An unknown row never excludes a customer.
					matched = true;
					break;
				}
			}
			if (!matched) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Choices of R.array.time: 0 today, 1 the last week, 2 the last month, 3 more than a month ago.
	 */
	private static boolean matchesInputTime(long time, int choice) {
		// This is midnight today in the default time zone, so choice 0 counts from midnight, not
		// from 24 hours ago.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long now = System.currentTimeMillis();
		long day = 24L * 60 * 60 * 1000;
		switch (choice) {
		case 0:
			return time >= today.getTimeInMillis();
		case 1:
			// Weeks and months are rolling spans counted from now. For example, a customer entered
			// 8 days ago fails choice 1 but meets choice 2.
			return time >= now - 7 * day;
		case 2:
			return time >= now - 30 * day;
		case 3:
			// Choice 3 is the exact opposite of choice 2, so at any moment a customer meets
			// exactly one of the two.
			return time < now - 30 * day;
		default:
			return true;
		}
	}

	/**
	 * The sources the user keeps in Settings ("pre_key_sources", ";"-separated).
	 */
	static ArrayList<String> loadSources(Context context) {
		ArrayList<String> sources = new ArrayList<String>();
		String saved = PrefsHelper.getInstance(context).getString("pre_key_sources");
		if (saved != null && saved.length() > 0) {
			// Empty pieces from doubled or trailing separators are dropped, so "a;;b;" gives [a,
			// b].
			for (String source : saved.split(";")) {
				if (source.length() > 0) {
					sources.add(source);
				}
			}
		}
		return sources;
	}
}
