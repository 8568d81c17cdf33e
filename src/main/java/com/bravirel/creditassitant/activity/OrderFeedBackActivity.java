/*
 * Shows a fixed list of ten order-feedback statuses for one order and highlights the status the
 * order currently has. initViews reads the order id and the current FeedBackState from the
 * launching intent, builds the entries in display order and marks the entry whose title equals the
 * state's status. bindViews then attaches FeedBackAdapter, which reads the shared selectedInfo
 * field to colour the highlighted row. When a picker launched for request code 0 or 3 returns, the
 * picked text is written into selectedInfo and the list is redrawn.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.adapter.SuperAdapter;
import com.bravirel.creditassitant.domain.FeedBackInfo;
import com.bravirel.creditassitant.domain.FeedBackState;
import com.bravirel.creditassitant.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class OrderFeedBackActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Raw list of FeedBackInfo, built once in initViews and shared with the adapter, which reads
	 * it by position.
	 */
	private List feedBackList;
	/**
	 * Entry matching the order's current status, or null when the intent carried no state or no
	 * title matched; the adapter compares titles against it for highlighting.
	 */
	FeedBackInfo selectedInfo;
	private FeedBackAdapter adapter;
	String orderId;
	String feedBackNote;
	private FeedBackState feedBackState;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.order_feedback);
	}

	@Override
	protected final void initViews() {
		title = getString(R.string.order_feedback);
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
			feedBackState = (FeedBackState)intent.getSerializableExtra("feedBackState");
		}
		feedBackList = new ArrayList();
		// Entries are added in display order, and the adapter's top and bottom backgrounds assume
		// exactly this order and a count of ten.
		FeedBackInfo firstInfo = new FeedBackInfo("新订单", "", false, "10");
		FeedBackInfo secondInfo = new FeedBackInfo("资质不符", "", true, "70");
		FeedBackInfo thirdInfo = new FeedBackInfo("无效电话", "", true, "34");
		FeedBackInfo fourthInfo = new FeedBackInfo("待跟进", "", false, "120");
		FeedBackInfo fifthInfo = new FeedBackInfo("进件审批", "", false, "150");
		FeedBackInfo sixthInfo = new FeedBackInfo("客户放弃", "", true, "90");
		FeedBackInfo seventhInfo = new FeedBackInfo("审批被拒", "", true, "155");
		FeedBackInfo eighthInfo = new FeedBackInfo("放款失败", "", false, "165");
		FeedBackInfo ninthInfo = new FeedBackInfo("审批通过", "", true, "160");
		FeedBackInfo tenthInfo = new FeedBackInfo("放款成功", "", true, "170");
		
		feedBackList.add(firstInfo);
		feedBackList.add(secondInfo);
		feedBackList.add(thirdInfo);
		feedBackList.add(fourthInfo);
		feedBackList.add(fifthInfo);
		feedBackList.add(sixthInfo);
		feedBackList.add(seventhInfo);
		feedBackList.add(eighthInfo);
		feedBackList.add(ninthInfo);
		feedBackList.add(tenthInfo);
		
		// Titles here are distinct, so at most one entry matches; it gets the state's comment as
		// its shown sub-text and becomes selectedInfo.
		if (feedBackState != null) {
			DebugLog.info(feedBackState.getStatus());
			for (Object o : feedBackList) {
				FeedBackInfo info = (FeedBackInfo)o;
				if (info.getTitle().equals(feedBackState.getStatus())) {
					info.setSelectItem(feedBackState.getStatus_comment());
					selectedInfo = info;
				}
			}
		}
	}

	@Override
	protected final void bindViews() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new FeedBackAdapter(this, feedBackList);
		listView.setAdapter(adapter);
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}
	Handler handler = new FeedBackHandler(this);

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 0 and 3 are handled the same way: the returned "checkItem" text replaces
		// the sub-text of selectedInfo, and the adapter redraws so the row shows it. A null data
		// intent or any other code changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					String checkItemNames = data.getStringExtra("checkItem");
					selectedInfo.setSelectItem(checkItemNames);
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (data != null) {
					String checkItemName = data.getStringExtra("checkItem");
					selectedInfo.setSelectItem(checkItemName);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
		// The base class sees every result, including ones not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inner class so getView can read selectedInfo directly from the enclosing activity.
	 */
	public class FeedBackAdapter extends SuperAdapter {
		final OrderFeedBackActivity activity = OrderFeedBackActivity.this;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FeedBackViewHolder holder;
			// Inflates a row only when there is no view to reuse, and caches its child views in a
			// holder kept as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.setting_item, null);
				holder = new FeedBackViewHolder();
				holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.id_rootlayout);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
				holder.iconView = (ImageView) convertView.findViewById(R.id.next);
				convertView.setTag(holder);
			} else {
				holder = (FeedBackViewHolder) convertView.getTag();
			}

			final FeedBackInfo item = (FeedBackInfo)items.get(position);
			if (item != null) {
				// Row 0 gets the top background and row 9 the bottom one, matching the ten-entry
				// list; a longer list would give its later rows the centre style.
				if (position == 0) {
					holder.rootLayout.setBackgroundResource(R.drawable.setting_item_top);
				} else if (position == 9) {
					holder.rootLayout.setBackgroundResource(R.drawable.setting_item_bottom);
				} else {
					holder.rootLayout.setBackgroundResource(R.drawable.setting_item_center);
				}
				holder.titleView.setText(item.getTitle());
				// The highlight colour goes only to the row whose title equals selectedInfo's; all
				// others get grey, which also resets reused views.
				if (selectedInfo != null && selectedInfo.getTitle().equals(item.getTitle())) {
					holder.titleView.setTextColor(0xFF2DB5E0);
				} else {
					holder.titleView.setTextColor(0xFF999999);
				}
				holder.subtitleView.setText(item.getSelectItem());
				if (item.isNeedNext()) {
					holder.iconView.setVisibility(View.VISIBLE);
				} else {
					holder.iconView.setVisibility(View.GONE);
				}
				// A fresh listener is attached on each bind, so a reused view always acts on the
				// item it currently shows.
				convertView.setOnClickListener(new FeedBackClickListener(this, item));
			}
			return convertView;
		}

		public FeedBackAdapter(Context context, List items) {
			super(context, items);
		}
			
	}
}
