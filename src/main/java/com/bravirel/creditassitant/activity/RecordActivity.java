/*
 * Shows the exchange records in a list and starts ExchangeListThread only when the network is
 * connected; with no connection nothing is requested and the list stays empty. The records,
 * adapter and handler fields are left for the thread and handler to fill.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import android.os.Handler;
import android.widget.ListView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.adapter.MyExchangeAdapter;
import com.bravirel.creditassitant.util.NetUtil;

import java.util.List;

/**
 * 兑换记录
 */
public class RecordActivity extends BaseActivity {
	ListView listView;
	List records;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_exchange_record);
	}

	@Override
	protected final void initViews() {
		title = "兑换记录";
	}

	@Override
	protected final void bindViews() {
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected final void setListeners() {
	}

	MyExchangeAdapter adapter;
	@Override
	protected final void loadData() {
		if (NetUtil.isNetworkConnected(RongApplication.instance)) {
			new ExchangeListThread(this).start();
		}
	}
	Handler handler = new RecordHandler(this);

}
