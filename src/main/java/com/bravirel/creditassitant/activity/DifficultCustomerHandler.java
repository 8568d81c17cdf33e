/*
 * Handles the list screen's messages on the thread whose looper it was created with. Message 1
 * carries the parsed customer list and merges it into the screen, 2 ends loading after a failure,
 * 3 saves tip text, and 4 follows a city lookup by starting the customer fetch. Cases 1 and 2 both
 * end with finishLoadMore and finishRefresh, so the loading state is cleared however the request
 * ended.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bravirel.creditassitant.adapter.DifficultCustomerAdapter;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.DifficultCustomer;
import com.bravirel.creditassitant.net.RequestParams;

import java.util.ArrayList;

class DifficultCustomerHandler extends Handler {

	final DifficultCustomerListActivity activity;
	
	DifficultCustomerHandler(DifficultCustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("DifficultCustomerListActivity","msg is "+msg.what);
		switch (msg.what) {
		case 1:
			activity.dismissLoading();
			@SuppressWarnings("unchecked")
			ArrayList<DifficultCustomer> customers = (ArrayList<DifficultCustomer>) msg.obj;
			if (null != customers && customers.size() > 0) {
				Log.d("DifficultCustomerListActivity","customers size is "+customers.size());
				if (activity.customers == null) // 此次为第一次加载
					activity.customers = new ArrayList<DifficultCustomer>();
				if (activity.isRefreshing) { // 下拉刷新
					activity.customers.clear();
					activity.pullDownView.onRefreshComplete();
				}
				// New customers are appended, so a load-more reply extends the list, while a
				// refresh, having cleared it above, replaces it.
				activity.customers.addAll(customers);
				// The adapter is created on the first non-empty reply and shares the activity's
				// customers list, so later replies only need notifyDataSetChanged.
				if (activity.customerAdapter == null) {
					activity.customerAdapter = new DifficultCustomerAdapter(activity, activity.customers);
					activity.listView.setAdapter(activity.customerAdapter);
				} else {
					activity.customerAdapter.notifyDataSetChanged();
				}
				/* 下拉刷新完成后移动到指定位置 */
				if (activity.isRefreshing) {
					activity.listView.setSelection(0);
				}
				// A new item listener is attached on every non-empty reply.
				activity.listView.setOnItemClickListener(new DifficultCustomerItemClickListener(this));
				activity.pullDownView.notifyFinished();
				// With 10 or more customers loaded, the load-more footer is shown and scrolling is
				// unlocked. Below that, the footer is hidden.
				if (activity.customers.size() >= 10) {
					activity.pullDownView.showFooter();
					activity.pullDownView.unlockListScroll();
				} else {
					if (activity.customers.size() == 0) {
						activity.emptyTip.setVisibility(View.VISIBLE);
					}
					activity.pullDownView.hideFooter(); // 数据比较少时，隐藏加载更多
				}
			} else { // 客户为空
				if (activity.isRefreshing) { // 下拉刷新，且返回新数据为空，清空本地数据
					if (activity.customers != null)
						activity.customers.clear();
					activity.pullDownView.onRefreshComplete();
					if( activity.customerAdapter == null){
					    activity.customerAdapter = new DifficultCustomerAdapter(activity, activity.customers);
						activity.listView.setAdapter(activity.customerAdapter);
					}else{
					    activity.customerAdapter.notifyDataSetChanged();
					}
					activity.emptyTip.setVisibility(View.VISIBLE);
				}
				// Outside a refresh, an empty reply leaves the current list as it is and only
				// hides the footer.
				activity.pullDownView.hideFooter(); // 数据为0条时，隐藏加载更多
			}
			DifficultCustomerListActivity.finishLoadMore(activity);
			DifficultCustomerListActivity.finishRefresh(activity);
			break;
		case 2:
			// A failed refresh still has to close the pull-down indicator.
			if (activity.isRefreshing) {
				activity.pullDownView.onRefreshComplete();
			}
			activity.dismissLoading(); // 关闭加载动画
			DifficultCustomerListActivity.finishLoadMore(activity);
			DifficultCustomerListActivity.finishRefresh(activity);
			break;
		case 3:
			// msg.obj is the trimmed tip text sent by TipsCallback.
			DifficultCustomerListActivity.saveTips(activity, (String) msg.obj);
			break;
		case 4:// 获取城市成功
			// The city name and id come from the shared current city, which also becomes the
			// located city. The customer fetch starts only after cityId is set, so buildParams
			// runs with it in place.
			if (null != AppGlobals.currentCity) {
				activity.cityButton.setText(AppGlobals.currentCity.getName());
				activity.cityId = AppGlobals.currentCity.getId();
				AppGlobals.locatedCity = AppGlobals.currentCity;
				RequestParams params = activity.buildParams();
				new CustomerFetchThread(activity, activity.handler, params).start();
			} else {
				// No city was parsed, so loading ends without fetching customers.
				activity.dismissLoading(); // 关闭加载动画
			}
			break;
		default:
			break;

		}
	}

}
