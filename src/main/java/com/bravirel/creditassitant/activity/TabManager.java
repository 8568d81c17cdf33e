/*
 * Drives fragment-backed tabs. Each TabInfo's TabHost entry gets an empty placeholder, and its
 * fragment is shown in R.id.realtabcontent. On a tab change, the previous tab's fragments are
 * detached, or removed if the tab is disabled. The new tab's cached fragment is then attached, or
 * a new one is instantiated and added. The new tab's tag is written to the host's intent. tabs
 * maps each tag to its TabInfo and currentTab tracks the tab last shown. Fragments are tagged with
 * their simple class name, which is how hideTab finds them.
 */
package com.bravirel.creditassitant.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.bravirel.creditassitant.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TabManager implements TabHost.OnTabChangeListener {

	final BaseTabHost host;

	private final TabHost tabHost;

	private final HashMap tabs;

	private final FragmentActivity activity;

	private TabInfo currentTab;

	private final int containerId;

	/**
	 * 创建分页管理器
	 * 
	 * @param host
	 * @param activity
	 * @param tabHost
	 */
	public TabManager(BaseTabHost host, FragmentActivity activity,
			TabHost tabHost) {
		this.host = host;
		this.tabs = new HashMap();
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = R.id.realtabcontent;
	}

	/**
	 * 通过标识获取分页
	 * 
	 * @param tag
	 * @return
	 */
	public final TabInfo getTab(String tag) {

		return (TabInfo) tabs.get(tag);
	}

	/**
	 * 隐藏当前分页
	 */
	public final void refreshCurrentTab() {

		// This only hides the current tab's fragments. Nothing is re-attached until the next
		// onTabChanged.
		hideTab(currentTab);
	}

	/**
	 * 添加分页页面
	 * 
	 * @param Tab
	 */
	public final void addTab(TabInfo Tab) {

		Tab.getTabSpec().setContent(
				new PlaceholderTabContentFactory(this, activity));

		// Any fragment already present under this tab's class names is detached or removed before
		// the tab is registered.
		hideTab(Tab);

		tabs.put(Tab.getTag(), Tab);
		// tabs is filled first, so if adding to the TabHost fires onTabChanged, the lookup finds
		// this TabInfo.
		tabHost.addTab(Tab.getTabSpec());
	}

	/**
	 * 切换当前分页
	 * 
	 * @param tabId
	 */
	@Override
	public final void onTabChanged(String tabId) {

		// host.currentIndex is reset to 0 on every tab change.
		host.currentIndex = 0;

		TabInfo newTab = (TabInfo) tabs.get(tabId);

		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// hideTab commits its own transactions, separate from ft. The executePendingTransactions
		// call below runs them along with ft.
		hideTab(currentTab);
		if (newTab != null) {
			if (tabId.equals("tag_setting")) {
				ImageView iv = (ImageView) host.getTabIndicator(tabId)
						.findViewById(R.id.iv_red_point);
				iv.setVisibility(View.GONE);
			}

			Fragment fragment = newTab.getFragment();
			// A new instance is stored back only when its class is a key in fragments. A class set
			// only through setFragmentClass is never cached and never appears in hideTab's name
			// list.
			if (fragment == null) {
				fragment = Fragment.instantiate(activity, newTab
						.getFragmentClass().getName(), newTab.getArgs());
				Log.i("TabManager",
						"instantiate" + fragment.getClass().toString());
				// 根据Fragment类获取实例:创建新Fragment实例
				if (newTab.fragments.containsKey(fragment.getClass())) {
					newTab.fragments.put(fragment.getClass(), fragment);
				}
				// Tagging with the simple class name matches the names hideTab later searches for.
				ft.add(containerId, fragment, newTab.getFragmentName());
			} else {
				ft.attach(fragment);
			}

			host.getIntent().putExtra("extra_index_tag",
					newTab.getTag());
		}
		// currentTab is updated even when the tag is unknown, and a null currentTab makes the next
		// hideTab a no-op.
		currentTab = newTab;
		// commitAllowingStateLoss lets the commit go through after state has been saved, at the
		// cost of the change possibly being lost on restore.
		ft.commitAllowingStateLoss();
		try {
			// The transactions are run at once so the new fragment is in place before this method
			// returns. An IllegalStateException is logged rather than thrown.
			fm.executePendingTransactions();
		} catch (IllegalStateException e) {
			Log.w("TabManager", "", e);
		}
	}

	/**
	 * 隐藏不同的Fragment
	 * 
	 * @param tab
	 */
	private void hideTab(TabInfo tab) {
		if (tab != null) {
			FragmentManager fm = activity.getSupportFragmentManager();

			List names = tab.getFragmentNames();// 切换所有不同Fragment
			// switching is true for a disabled tab. Its fragments are removed and their map
			// entries reset to null, so they are recreated next time. An enabled tab's fragments
			// are only detached and keep their state.
			boolean switching = tab.isEnabled() ? false : true;

			for (String name : (List<String>) names) {
				android.support.v4.app.Fragment fragment = host
						.getSupportFragmentManager().findFragmentByTag(name);
				if (fragment != null) {
					FragmentTransaction ft = fm.beginTransaction();

					// A found instance of a registered class is cached before it is detached.
					if (tab.fragments.containsKey(fragment.getClass())) {
						tab.fragments.put(fragment.getClass(), fragment);
					}

					if (switching) {
						ft.remove(fragment);
						tab.fragments.put(fragment.getClass(), null);
					} else {
						ft.detach(fragment);
					}
					ft.commitAllowingStateLoss();
				}
			}
		}
	}

	/**
	 * Hides every registered tab but leaves currentTab unchanged.
	 */
	public final void hideAllTabs() {
		Iterator<TabInfo> iterator = this.tabs.values().iterator();
		while (iterator.hasNext())
			hideTab(iterator.next());
	}

}
