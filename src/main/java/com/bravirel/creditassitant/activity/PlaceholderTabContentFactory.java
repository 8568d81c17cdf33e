/*
 * Gives each TabHost tab an empty View, because TabManager shows the real content as fragments in
 * a separate container.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 分页空占位符内容
 */
final class PlaceholderTabContentFactory implements TabHost.TabContentFactory {

	private final Context context;

	/**
	 * 分页占位符
	 */
	public PlaceholderTabContentFactory(TabManager tabManager, Context context) {
		this.context = context;
	}

	/**
	 * 创建分页占位符内容
	 */
	@Override
	public final View createTabContent(String tag) {

		// The tag is ignored, so every tab gets an identical blank view with a minimum size of
		// zero.
		View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}

}
