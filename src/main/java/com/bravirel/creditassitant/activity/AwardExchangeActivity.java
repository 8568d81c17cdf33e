/*
 * Shows award-exchange items in a ListView, loading them on an AwardLoadThread started from
 * loadData. loadData is the last step of BaseActivity.onCreate, so the list view is already bound
 * when loading begins.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.widget.ListView;

import java.util.List;

import com.bravirel.creditassitant.R;

public class AwardExchangeActivity extends BaseActivity {

	ListView listView;

	AwardExchangeAdapter adapter;

	Handler loadHandler = new AwardHandler(this);

	List items;

	/*
	 * init layout
	 * 
	 * @see com.bravirel.creditassitant.activity.BaseActivity#initLayout()
	 */
	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_award_exchange);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bravirel.creditassitant.activity.BaseActivity#initViews()
	 */
	@Override
	protected final void initViews() {
		// Must be assigned here because BaseActivity.onCreate copies title into the common title
		// view right after initViews returns.
		title = getResources().getString(R.string.award_exchange);
	}

	/*
	 * init view
	 * 
	 * @see com.bravirel.creditassitant.activity.BaseActivity#bindViews()
	 */
	@Override
	protected final void bindViews() {
		listView = (ListView) findViewById(R.id.listView);
	}

	/*
	 * set listener
	 * 
	 * @see com.bravirel.creditassitant.activity.BaseActivity#setListeners()
	 */
	@Override
	protected final void setListeners() {
	}

	/**
	 * load data
	 */
	@Override
	protected final void loadData() {
		// A new thread is created and started on each onCreate, and it receives this activity.
		AwardLoadThread loadThread = new AwardLoadThread(this);
		loadThread.start();
	}
}
