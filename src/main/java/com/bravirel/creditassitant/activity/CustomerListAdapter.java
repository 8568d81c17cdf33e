/*
 * Turns a flat list of ListEntry objects, headers and customers in display order, into a sectioned
 * list with a pinned header. Each position maps to one of three row types: 0 for a header, 1 for a
 * customer with a loan amount or a source, and 2 for a customer with neither, which
 * getCustomerView draws with a simpler layout. Section lookups walk backward from a position to
 * the nearest header, so each customer belongs to the header above it. Rows reuse the convertView
 * they are given and rebind every field, and each bind attaches a fresh listener that opens the
 * customer's details.
 */
package com.bravirel.creditassitant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.widget.section.AmazingAdapter;

import java.util.ArrayList;

/**
 * 客户列表适配器，负责填充数据
 */
@SuppressLint("DefaultLocale")
class CustomerListAdapter extends AmazingAdapter {

	/**
	 * Loaded from R.array.progress. Index i must line up with
	 * CustomerListFragment.progressColors[i].
	 */
	private String[] progressNames;
	/**
	 * Every element must be a ListEntry, since each access casts to it.
	 */
	private ArrayList items;
	Context context;

	final CustomerListFragment fragment;
	
	public CustomerListAdapter(CustomerListFragment fragment, Context context, ArrayList items) {
		this.fragment = fragment;
		this.context = context;
		this.items = items;
		progressNames = this.context.getResources().getStringArray(
				R.array.progress);
	}

	private ListEntry getEntry(int position) {
		return (ListEntry) items.get(position);
	}

	/**
	 * Walks back from position to the nearest header entry and returns its index, or 0 when no
	 * header lies at or above it. Example: for [H, C, C, H, C], position 4 gives 3 and position 2
	 * gives 0.
	 */
	private int findSectionStart(int position) {
		for (int i = position; i >= 0; i--)
			if (getEntry(i).viewType == 0)
				return i;

		return 0;
	}

	/**
	 * Draws type 2 rows, customers with no loan amount and no source, showing only the name, the
	 * progress and the favourite and quoted marks.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams" })
	private View getCustomerView(int position, View convertView) {
		View row = convertView;
		if (row == null) {
			LayoutInflater li = LayoutInflater.from(context);
			row = li.inflate(R.layout.customer_list_item, null);
		}
		Customer customer = getEntry(position).customer;
		row.setOnClickListener(new CustomerDetailClickListener(this, customer));
		// Imported customers get the grey background and all others the white one. Setting it on
		// both branches also resets a recycled row.
		if (customer.isImported()) {
			row.setBackgroundResource(R.drawable.grey_list_bg_selector);
		} else {
			row.setBackgroundResource(R.drawable.white_btn_selector);
		}
		TextView nameTextView = (TextView) row
				.findViewById(R.id.customer_name);
		TextView progressTextView = (TextView) row
				.findViewById(R.id.customer_progress);
		nameTextView.setText(customer.getName());
		String progress = customer.getProgress();
		// Text and colour are reset first because a recycled row may still carry the previous
		// customer's progress.
		progressTextView.setText("");
		progressTextView.setTextColor(fragment.getResources().getColorStateList(R.color.text_label));
		if (progress != null) {
			progressTextView.setText(customer.getProgress());
			// The colour is set only on a case-insensitive name match. Otherwise the row keeps the
			// layout's colour set above.
			for (int i = 0; i < progressNames.length; i++) {
				if (progressNames[i].equalsIgnoreCase(progress)) {
					progressTextView.setTextColor(fragment.getResources()
							.getColorStateList(
									CustomerListFragment.progressColors[i]));
					break;
				}
			}
		}
		ImageView favorView = (ImageView) row
				.findViewById(R.id.customer_favor);
		if (customer.isIsFavored()) {
			favorView.setVisibility(View.VISIBLE);
		} else {
			favorView.setVisibility(View.GONE);
		}
		ImageView quotedView = (ImageView) row
				.findViewById(R.id.customer_quoted);
		if (customer.isFlyed()) {
			quotedView.setVisibility(View.VISIBLE);
		} else {
			quotedView.setVisibility(View.GONE);
		}
		return row;
	}
	
	/**
	 * This relies on recycled views matching the requested type, since getViewTypeCount reports
	 * three types. Types 0 and 1 are filled here and type 2 is handed to getCustomerView.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams", "DefaultLocale" })
	@Override
	public View getItemView(int position, View convertView) {
		View row = convertView;
		int itemViewType = getItemViewType(position);
		if (itemViewType == 1) {// 一般客户（有贷款或者来源信息）布局
			if (null == row) {
				LayoutInflater li = LayoutInflater.from(context);
				row = li.inflate(R.layout.customer_basic_item, null);
			}
			Customer customer = getEntry(position).customer;
			row.setOnClickListener(new CustomerDetailOpenListener(this, customer));
			if (customer.isImported()) {
				row.setBackgroundResource(R.drawable.grey_list_bg_selector);
			} else {
				row.setBackgroundResource(R.drawable.white_btn_selector);
			}
			TextView nameTextView = (TextView) row
					.findViewById(R.id.customer_name);
			ImageView favorView = (ImageView) row
					.findViewById(R.id.customer_favor);
			TextView loanView = (TextView) row.findViewById(R.id.customer_loan);
			TextView sourceView = (TextView) row
					.findViewById(R.id.customer_source);
			TextView progressView = (TextView) row.findViewById(R.id.customer_progress);
			nameTextView.setText(customer.getName());
			if (customer.isIsFavored()) {
				favorView.setVisibility(View.VISIBLE);
			} else {
				favorView.setVisibility(View.GONE);
			}
			ImageView quotedView = (ImageView) row
					.findViewById(R.id.customer_quoted);
			if (customer.isFlyed()) {
				quotedView.setVisibility(View.VISIBLE);
			} else {
				quotedView.setVisibility(View.GONE);
			}
			// The loan figure is printed with String.valueOf and 万 appended. A value that is not
			// above zero hides the field.
			if (customer.getLoanF() > 0) {
				loanView
						.setText(new StringBuilder(String.valueOf(customer.getLoanF())).append("万").toString());
				loanView.setVisibility(View.VISIBLE);
			} else {
				loanView.setVisibility(View.GONE);
			}
			sourceView.setText(customer.getSource());
			String progress = customer.getProgress();
			// Same progress handling as getCustomerView: the text and colour are reset, then
			// coloured only when the progress matches an entry in progressNames.
			progressView.setText("");
			progressView.setTextColor(fragment.getResources().getColorStateList(R.color.text_label));
			if (progress != null) {
				progressView.setText(customer.getProgress());
				for (int i = 0; i < progressNames.length; i++) {
					if (progressNames[i].equalsIgnoreCase(progress)) {
						progressView.setTextColor(fragment.getResources()
								.getColorStateList(
										CustomerListFragment.progressColors[i]));
						break;
					}
				}
			}
		} else if (itemViewType == 0) {// header布局
			if (null == row) {
				LayoutInflater li = LayoutInflater.from(context);
				row = li.inflate(R.layout.customer_list_header, null);
			}
			TextView textView = (TextView) row
					.findViewById(R.id.section_header);
			textView.setText(getEntry(position).header);
		} else {// 无效信息布局
			row = getCustomerView(position, convertView);
		}
		return row;
	}

	/**
	 * Fills the header view only when position is itself a header entry. For such a position,
	 * findSectionStart returns that same position.
	 */
	@Override
	protected void bindHeader(View header, int position) {
		View viewAtPosition = header;
		if (getItemViewType(position) == 0) {// header布局
			TextView textView = (TextView) viewAtPosition
					.findViewById(R.id.section_header);
			if (textView != null) {
				textView.setVisibility(View.VISIBLE);
				ListEntry header2 = (ListEntry) items.get(findSectionStart(position));
				textView.setText(header2.header);
			}
		}
	}

	/**
	 * Shows the title of the section that contains position, whatever the row type at that
	 * position.
	 */
	@Override
	public void updatePinnedHeader(View headerView, int position) {
		View nextSectionView = headerView;
		TextView textView = (TextView) nextSectionView
				.findViewById(R.id.section_header);
		textView.setText(((ListEntry) items.get(findSectionStart(position))).header);
		textView.setVisibility(View.VISIBLE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getEntry(index);
	}

	/**
	 * All rows report id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0L;
	}

	/**
	 * A header entry is type 0. A customer whose loan equals 0 and whose source is null or empty
	 * is type 2, and any other customer is type 1. Example: loan 0 with source "" gives 2, while
	 * loan 0 with a source set gives 1.
	 */
	@Override
	public int getItemViewType(int position) {
		if (getEntry(position).viewType == 0) {// header布局
			return 0;
		} else {
			Customer customer = getEntry(position).customer;
			// 没有来源信息且没有贷款信息，无效信息布局，否则一般客户布局
			return customer.getLoanF() == 0
					&& (customer.getSource() == null || customer.getSource()
							.length() == 0) ? 2 : 1;
		}
	}

	/**
	 * Sections are numbered from 1. This returns the index of the section-th header counted from
	 * the top, or 0 when there are fewer headers. Example: for [H, C, C, H, C], section 2 gives 3
	 * and section 3 gives 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		int i = 0;
		int j = 0;
		do {
			if (i >= items.size())
				return 0;
			// j is incremented only on headers, so at this test it counts the headers seen so far,
			// including this one.
			if (getEntry(i).viewType == 0 && section == ++j)
				return i;
			i++;
		} while (true);
	}

	/**
	 * Counts the headers from position back to the start, which gives a 1-based section number.
	 * For [H, C, C, H, C], position 4 gives 2 and position 2 gives 1. A position before any header
	 * gives 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		int i = 0;
		for (int j = position; j >= 0; j--)
			if (getEntry(j).viewType == 0)
				i++;

		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
}
