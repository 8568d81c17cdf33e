/*
 * onCreate resolves the options from the title through optionsFor, builds a matching selected
 * array and marks the preselected indices. It then creates the adapter before super.onCreate, so
 * initViews and the menu find everything ready. Taps go to onOptionClicked: in multiple mode a tap
 * flips one flag and redraws, and in single mode it clears all other flags and returns at once.
 * returnSelection turns the true flags into ascending positions and their texts, so the two arrays
 * in the reply line up index by index.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

import java.util.ArrayList;

/**
 * Lists the options of one customer field, picked by its title ("extra_title"). With
 * "pre_key_choose" 1 several options can be ticked and "确定" returns them; otherwise a tap returns
 * the tapped option at once. "pre_key_selected_ids" ("3#5") marks the options chosen before. The
 * reply carries the positions in "extra_res_id" (int[]) and the texts in "extra_res_text"
 * (String[]).
 */
public class ChooseOptionActivity extends BaseActionBar {

	private ListView listView;
	private String[] options;
	/**
	 * Same length as options; the adapter and returnSelection index both arrays with the same
	 * position.
	 */
	private boolean[] selected;
	private boolean multiple;
	private String title;
	private OptionAdapter adapter;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_choose_option;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.lvOption);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onOptionClicked(position);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The options and the mode are read first: the title bar asks for the menu as soon as it is
		// built, and initViews sets the adapter.
		Intent intent = getIntent();
		multiple = intent.getIntExtra("pre_key_choose", 0) == 1;
		title = intent.getStringExtra("extra_title");
		options = optionsFor(this, title);
		selected = new boolean[options.length];
		String selectedIds = intent.getStringExtra("pre_key_selected_ids");
		if (selectedIds != null && selectedIds.length() > 0) {
			// "3#5" marks indices 3 and 5; a part that is not a number throws
			// NumberFormatException, and a negative one throws ArrayIndexOutOfBoundsException.
			for (String id : selectedIds.split("#")) {
				int index = Integer.parseInt(id);
				// a source deleted since the choice was made leaves its index behind
				if (index < selected.length) {
					selected[index] = true;
				}
			}
		}
		adapter = new OptionAdapter(this);
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle(title == null ? "" : title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The done item exists only in multiple mode, since single mode returns on a tap.
		if (multiple) {
			menu.add(0, R.id.menu_option_done, 0, "确定");
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_option_done) {
			returnSelection();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void onOptionClicked(int position) {
		if (multiple) {
			// Toggling lets a second tap untick an option.
			selected[position] = !selected[position];
			adapter.notifyDataSetChanged();
		} else {
			// Single mode keeps exactly one flag, even if several came in preselected, so the
			// reply holds just the tapped option.
			for (int i = 0; i < selected.length; i++) {
				selected[i] = i == position;
			}
			returnSelection();
		}
	}

	private void returnSelection() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				ids.add(Integer.valueOf(i));
			}
		}
		// With nothing ticked, both arrays are empty and the result is still RESULT_OK.
		int[] resIds = new int[ids.size()];
		String[] resTexts = new String[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			resIds[i] = ids.get(i).intValue();
			// Flags at 1 and 4 give ids [1, 4] and texts [options[1], options[4]].
			resTexts[i] = options[resIds[i]];
		}
		Intent data = new Intent();
		data.putExtra("extra_res_id", resIds);
		data.putExtra("extra_res_text", resTexts);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The options of a field, by the title the callers give it.
	 */
	static String[] optionsFor(Context context, String title) {
		// A null or unknown title gives an empty array, so the screen lists nothing and returns
		// empty arrays.
		if (title == null) {
			return new String[0];
		}
		if (title.equals("是否加星")) {
			return context.getResources().getStringArray(R.array.star);
		}
		if (title.equals("录入时间")) {
			return context.getResources().getStringArray(R.array.time);
		}
		if (title.equals("客户进度")) {
			return context.getResources().getStringArray(R.array.progress);
		}
		if (title.equals("客户来源")) {
			// The only list read from stored data instead of resources, so its length can change
			// between two visits.
			ArrayList<String> sources = CustomerListFragment.loadSources(context);
			return sources.toArray(new String[sources.size()]);
		}
		// A prefix match: any title that starts with either word uses the bank list, whatever
		// follows.
		if (title.startsWith("银行流水") || title.startsWith("现金流水")) {
			return context.getResources().getStringArray(R.array.bank);
		}
		if (title.equals("身份")) {
			return context.getResources().getStringArray(R.array.identity);
		}
		if (title.equals("信用记录")) {
			return context.getResources().getStringArray(R.array.creditrecord);
		}
		if (title.equals("房产")) {
			return context.getResources().getStringArray(R.array.house);
		}
		if (title.equals("车辆")) {
			return context.getResources().getStringArray(R.array.car);
		}
		return new String[0];
	}

	/**
	 * One row per option; the tick shows on the chosen ones.
	 */
	static final class OptionAdapter extends BaseAdapter {

		final ChooseOptionActivity activity;

		OptionAdapter(ChooseOptionActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.options.length;
		}

		@Override
		public Object getItem(int position) {
			return activity.options[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_option, parent, false);
			}
			TextView optionText = (TextView) convertView.findViewById(R.id.tvOption);
			ImageView chooseIcon = (ImageView) convertView.findViewById(R.id.ivChoose);
			optionText.setText(activity.options[position]);
			// INVISIBLE keeps the icon's space, so the row does not shift when it is ticked.
			chooseIcon.setVisibility(activity.selected[position] ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
