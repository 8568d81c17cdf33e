/*
 * onCreate builds sections from R.array.progress with "全部客户" in front, sets up the title menu, and
 * then runs the pipeline filterCustomers, buildListItems, refreshList. The same pipeline runs
 * again when the advanced filter returns. customers holds the filtered and sorted result, and
 * listItems holds the header and customer rows that ChooseAdapter reads. selectedCustomers, keyed
 * by phone number, is shared by the adapter, which draws the ticks, by refreshList, which counts
 * them, and by returnSelection, which turns them into the reply.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DateFormatter;
import com.bravirel.creditassitant.widget.TitleBarCenter;
import com.bravirel.creditassitant.widget.TitleHolder;
import com.bravirel.creditassitant.widget.TwoLevelMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Picks several customers. The title opens a menu to narrow the list to one progress stage or to
 * open the advanced filter; rows are ticked by tapping them. "选择(n)" returns the picked customers
 * in "extra_contacts" as "name#tel" entries joined by "%", the form ChooseGroupActivity returns.
 */
public class ChooseCustomerActivity extends BaseActionBar {

	/** CustomerListItem rows: type 0 headers, type 1 customers. */
	ArrayList listItems = new ArrayList();
	/** The ticked customers by phone number. */
	HashMap selectedCustomers = new HashMap();
	Button chooseButton;
	TwoLevelMenu filterPopup;
	/** The chosen entry of sections: 0 all customers, then the stages of R.array.progress. */
	int sectionIndex;
	String[] sections;
	TitleHolder titleBar;

	private ListView listView;
	private View emptyView;
	private View existFilterBar;
	private TextView existFilterText;
	private ChooseAdapter adapter;
	/**
	 * Output of filterCustomers and input of buildListItems; the adapter reads listItems, not this
	 * list.
	 */
	private ArrayList customers = new ArrayList();
	/** The advanced filter's entries ("index,ids,texts"). */
	private ArrayList<String> query = new ArrayList<String>();

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_choose_customer;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.lvCustomer);
		emptyView = findViewById(R.id.ll_no_customer);
		existFilterBar = findViewById(R.id.llHeader);
		existFilterText = (TextView) findViewById(R.id.tvChooseHint);
		chooseButton = (Button) findViewById(R.id.btn_select);
		adapter = new ChooseAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CustomerItemClickListener(this));
		existFilterBar.setOnClickListener(new ExistFilterClickListener(this));
		chooseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelection();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With three stages s1, s2 and s3, sections becomes ["全部客户", s1, s2, s3], so sections[k]
		// for k of 1 or more is stage k-1.
		String[] stages = getResources().getStringArray(R.array.progress);
		sections = new String[stages.length + 1];
		sections[0] = "全部客户";
		System.arraycopy(stages, 0, sections, 1, stages.length);
		super.onCreate(savedInstanceState);
		TitleBarCenter centerTitleBar = getCenterTitleBar();
		titleBar = centerTitleBar;
		// sectionIndex starts at 0, so the title first reads "全部客户".
		titleBar.setTitle(sections[sectionIndex]);
		filterPopup = new TwoLevelMenu(this);
		filterPopup.addMenuItem("按客户进度", sections, false);
		filterPopup.addMenuItem("高级筛选", new CustomerAdvanceClickListener(this));
		filterPopup.setOnItemIndexListener(new ChooseSectionListener(this));
		centerTitleBar.setContainerClickListener(new CustomerFilterClickListener(this));
		// The three steps must run in this order each time: filter, then group into rows, then
		// redraw; refreshList alone would show stale rows.
		filterCustomers();
		buildListItems();
		refreshList();
	}

	/**
	 * Opens the advanced filter with the current entries.
	 */
	static void showAdvancedFilter(ChooseCustomerActivity activity) {
		Intent intent = new Intent(activity, AdvancedFilterActiviy.class);
		// The current entries go along so the filter screen starts from them; 10002 is the request
		// code that onActivityResult checks.
		intent.putStringArrayListExtra("extra_query", activity.query);
		activity.startActivityForResult(intent, 10002);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter screen keeps the old entries; an OK reply without the extra clears
		// them all.
		if (requestCode == 10002 && resultCode == RESULT_OK && data != null) {
			ArrayList<String> result = data.getStringArrayListExtra("extra_query");
			query.clear();
			if (result != null) {
				query.addAll(result);
			}
			filterCustomers();
			buildListItems();
			refreshList();
		}
	}

	/**
	 * Keeps the customers of the chosen stage that meet the advanced filter, newest first.
	 */
	final void filterCustomers() {
		customers.clear();
		for (Customer customer : CustomerManager.getInstance().getCustomers()) {
			// Index 0 keeps every stage; otherwise the customer's progress must equal the stage
			// text exactly.
			if (sectionIndex > 0 && !sections[sectionIndex].equals(customer.getProgress())) {
				continue;
			}
			if (query.size() > 0 && !CustomerListFragment.matchesQuery(this, customer, query)) {
				continue;
			}
			customers.add(customer);
		}
		Collections.sort(customers, new CustomerTimeComparator(this));
	}

	/**
	 * One header row before the customers of each day they were entered.
	 */
	final void buildListItems() {
		listItems.clear();
		String lastHeader = null;
		for (Iterator it = customers.iterator(); it.hasNext();) {
			Customer customer = (Customer) it.next();
			// After the sort, customers of the same day sit next to each other, so one header per
			// run gives one header per day; two customers on one day and one on the next give
			// header, row, row, header, row.
			String header = DateFormatter.formatDayLabel(customer.getTime());
			if (!header.equals(lastHeader)) {
				listItems.add(new CustomerListItem(header));
				lastHeader = header;
			}
			listItems.add(new CustomerListItem(customer));
		}
	}

	final void refreshList() {
		adapter.notifyDataSetChanged();
		// The empty view depends on listItems only; filterCustomers and buildListItems leave
		// selectedCustomers alone, so ticked customers stay counted even when filtered out of
		// view.
		if (listItems.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		if (query.size() > 0) {
			existFilterBar.setVisibility(View.VISIBLE);
			// Two entries, for example, read "已筛选2项条件，点击修改".
			existFilterText.setText("已筛选" + query.size() + "项条件，点击修改");
		} else {
			existFilterBar.setVisibility(View.GONE);
		}
		chooseButton.setText("选择(" + selectedCustomers.size() + ")");
	}

	private void returnSelection() {
		// With nothing ticked, a toast asks for a choice and the screen stays open.
		if (selectedCustomers.size() == 0) {
			CustomToast.createToast(this, "请选择客户", 0).show();
			return;
		}
		StringBuilder contacts = new StringBuilder();
		// HashMap values come in no set order; two customers give a string such as "a#1%b#2".
		for (Iterator it = selectedCustomers.values().iterator(); it.hasNext();) {
			Customer customer = (Customer) it.next();
			if (contacts.length() > 0) {
				contacts.append("%");
			}
			contacts.append(customer.getName()).append("#").append(customer.getTel());
		}
		Intent data = new Intent();
		data.putExtra("extra_contacts", contacts.toString());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Header rows show the day; customer rows carry their Customer as tag and a tick box.
	 */
	static final class ChooseAdapter extends BaseAdapter {

		final ChooseCustomerActivity activity;

		ChooseAdapter(ChooseCustomerActivity activity) {
			this.activity = activity;
		}

		private CustomerListItem getEntry(int position) {
			return (CustomerListItem) activity.listItems.get(position);
		}

		@Override
		public int getCount() {
			return activity.listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a header and type 1 a customer, matching getViewTypeCount of 2, so a
			// recycled convertView always has the layout of its row's type.
			return getEntry(position).type;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are disabled, so they ignore taps and only customer rows reach the click
			// listener.
			return getEntry(position).type == 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomerListItem entry = getEntry(position);
			LayoutInflater inflater = LayoutInflater.from(activity);
			if (entry.type == 0) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.customer_list_header, parent, false);
				}
				((TextView) convertView.findViewById(R.id.section_header)).setText(entry.header);
				return convertView;
			}
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_customer_choose, parent, false);
			}
			Customer customer = entry.customer;
			// The tag is set on every bind, so a recycled row never keeps the previous customer.
			convertView.setTag(customer);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(customer.getName());
			((TextView) convertView.findViewById(R.id.tv_tel)).setText(customer.getTel());
			((TextView) convertView.findViewById(R.id.tv_progress)).setText(customer.getProgress());
			((CheckBox) convertView.findViewById(R.id.checkBox)).setChecked(activity.selectedCustomers
					.containsKey(customer.getTel()));
			return convertView;
		}
	}
}
