/*
 * Builds a bottom tab bar: onCreate sets up the TabHost, hands tab changes to a TabManager and
 * adds the subclass's tabs. createTabSpec builds each tab's indicator and records it by tag so
 * getTabIndicator can find it later. The tab to show comes from the "extra_index_tag" intent
 * extra, both on create and again on every resume. onResume and onPause share the locked flag:
 * resume decides whether to open ShowPassAliasActivity, and pause records the exit time only when
 * no lock screen was opened.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.AppExitHelper;

import java.util.HashMap;

/**
 * 底部分页主界面: a TabHost whose tab contents are fragments managed by TabManager
 */
public abstract class BaseTabHost extends FragmentActivity {

	protected int backPressCount;

	int currentIndex;

	/**
	 * whether to lock and open ShowPassAliasActivity
	 */
	protected boolean locked;

	private TabHost tabHost;

	private TabManager tabManager;

	/**
	 * Indicator views by tab tag, filled by createTabSpec; getTabIndicator returns null for a tag
	 * that was never added.
	 */
	private final HashMap<String, View> indicators = new HashMap<String, View>();

	protected abstract int getLayoutResId();

	protected abstract TabInfo[] createTabs();

	/**
	 * 创建分页标签: icon, label and the red point
	 */
	TabHost.TabSpec createTabSpec(String tag, String label, int iconRes,
			boolean showRedPoint) {
		View indicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_bottom, null);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(iconRes);
		((TextView) indicator.findViewById(R.id.title)).setText(label);
		indicator.findViewById(R.id.iv_red_point).setVisibility(
				showRedPoint ? View.VISIBLE : View.GONE);
		indicators.put(tag, indicator);
		return tabHost.newTabSpec(tag).setIndicator(indicator);
	}

	/**
	 * the indicator view of a tab
	 */
	View getTabIndicator(String tag) {
		return indicators.get(tag);
	}

	/**
	 * 切换到标识对应的分页
	 */
	public void switchTab(String tag) {
		// A null tag or the tag already shown leaves the tabs as they are, so onResume can call
		// this when the intent has no extra.
		if (tag != null && !tag.equals(tabHost.getCurrentTabTag())) {
			tabHost.setCurrentTabByTag(tag);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		// read before the first tab is added: TabManager writes the shown tab into the intent
		String tag = getIntent().getStringExtra("extra_index_tag");
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabManager = new TabManager(this, this, tabHost);
		tabHost.setOnTabChangedListener(tabManager);
		// createTabs must return at least one tab, because tabs[0] supplies the default tag.
		TabInfo[] tabs = createTabs();
		for (TabInfo tab : tabs) {
			tabManager.addTab(tab);
		}
		// the tab the intent asks for, else the first one (adding it already showed it)
		tabHost.setCurrentTabByTag(tag != null ? tag : tabs[0].getTag());
	}

	/**
	 * saves the exit time when not locked
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!locked) {
			AppExitHelper.init(this);
			AppExitHelper.saveExitTime();
		}
	}

	/**
	 * selects the tab the newest intent asks for; open ShowPassAliasActivity if locked is true
	 */
	@Override
	protected void onResume() {
		super.onResume();
		switchTab(getIntent().getStringExtra("extra_index_tag"));
		// A missing "extra_lock" counts as true, so the lock check runs unless the caller turns it
		// off; needLock then makes the final decision.
		locked = getIntent().getBooleanExtra("extra_lock", true);
		if (locked) {
			AppExitHelper.init(this);
			locked = AppExitHelper.needLock(this);
			if (locked) {
				startActivity(new Intent(this, ShowPassAliasActivity.class));
			}
		}
	}
}
