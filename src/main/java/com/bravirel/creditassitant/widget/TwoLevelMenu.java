/*
 * Builds a vertical popup menu inside a LinearLayout set as the BasePopupWindow's content. Each
 * first-level row is a TextView. A row with sub items is followed by a hidden LinearLayout of
 * indented sub rows that onClick shows or hides, and openSubMenu keeps at most one of them open.
 * Sub rows get a SubItemClickListener holding the menu, the row's position and the sub index. show
 * then drops the popup below an anchor.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu of first-level rows. A row with sub items opens them beneath it; picking a sub item
 * reports its index in that row's sub items to itemIndexListener and, unless the row keeps open,
 * closes the menu. A row without sub items runs its own click listener.
 */
public class TwoLevelMenu extends BasePopupWindow implements View.OnClickListener {

	/** One first-level row. */
	public static final class Item {
		final String title;
		final String[] subItems;
		final boolean keepOpen;
		/**
		 * Holds the sub rows container; stays null for rows added with a listener.
		 */
		LinearLayout subMenu;

		Item(String title, String[] subItems, boolean keepOpen) {
			this.title = title;
			this.subItems = subItems;
			this.keepOpen = keepOpen;
		}

		/** True when picking a sub item leaves the menu open. */
		public boolean keepsOpen() {
			return keepOpen;
		}
	}

	OnItemIndexListener itemIndexListener;
	private List<Item> items = new ArrayList<Item>();
	private LinearLayout menuLayout;
	/**
	 * The sub menu shown now, or null; keeps the one-open rule.
	 */
	private LinearLayout openSubMenu;

	public TwoLevelMenu(Context context) {
		super(context);
		menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		setContentView(menuLayout);
		setupPopupWindow();
	}

	public final void setOnItemIndexListener(OnItemIndexListener listener) {
		itemIndexListener = listener;
	}

	/**
	 * Adds a row that opens subItems beneath it.
	 */
	public final void addMenuItem(String title, String[] subItems, boolean keepsOpen) {
		Item item = new Item(title, subItems, keepsOpen);
		// Both addMenuItem overloads append to items, so the tag matches items.get: after row A
		// with subs (0), plain row B (1) and row C with subs, C is tagged 2.
		int position = items.size();
		items.add(item);
		TextView row = makeRow(title, 16, R.color.text_black);
		row.setTag(Integer.valueOf(position));
		row.setOnClickListener(this);
		menuLayout.addView(row);
		item.subMenu = new LinearLayout(context);
		item.subMenu.setOrientation(LinearLayout.VERTICAL);
		item.subMenu.setVisibility(View.GONE);
		for (int i = 0; i < subItems.length; i++) {
			TextView subRow = makeRow(subItems[i], 32, R.color.text_label);
			// Sub rows are indented 32 dp, against 16 dp for first-level rows.
			subRow.setOnClickListener(new SubItemClickListener(this, position, i));
			item.subMenu.addView(subRow);
		}
		menuLayout.addView(item.subMenu);
	}

	/**
	 * Adds a row without sub items; a click on it runs listener.
	 */
	public final void addMenuItem(String title, View.OnClickListener listener) {
		items.add(new Item(title, new String[0], false));
		TextView row = makeRow(title, 16, R.color.text_black);
		row.setOnClickListener(listener);
		menuLayout.addView(row);
	}

	private TextView makeRow(String title, int paddingLeftDp, int colorRes) {
		TextView row = new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		row.setText(title);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setTextColor(context.getResources().getColor(colorRes));
		// Dp become px by truncation: at density 2.5, 16 dp gives 40 px left and 12 dp gives 30 px
		// top and bottom.
		row.setPadding((int) (paddingLeftDp * density), (int) (12 * density), (int) (32 * density),
				(int) (12 * density));
		return row;
	}

	final Item getMenuItem(int position) {
		return items.get(position);
	}

	/**
	 * A click on a row with sub items opens them, closing any other open ones; a second click
	 * closes them.
	 */
	@Override
	public void onClick(View v) {
		Item item = items.get(((Integer) v.getTag()).intValue());
		// Trace: tap A opens A; tap C closes A and opens C; tap C again closes C and opens
		// nothing.
		boolean wasOpen = item.subMenu == openSubMenu;
		closeSubMenu();
		if (!wasOpen) {
			item.subMenu.setVisibility(View.VISIBLE);
			openSubMenu = item.subMenu;
		}
	}

	public final void closeSubMenu() {
		if (openSubMenu != null) {
			openSubMenu.setVisibility(View.GONE);
			openSubMenu = null;
		}
	}

	/**
	 * Shows the menu below anchor.
	 */
	public final void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
}
