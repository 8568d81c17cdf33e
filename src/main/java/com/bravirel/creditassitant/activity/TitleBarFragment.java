/*
 * Base for tab fragments that can show a TitleBarCenter above their own layout. A subclass gives
 * its layout through getLayoutId and asks for the bar through getTitleBar after attach, since the
 * bar is built with context. wrapContent, overriding BaseFragment, then stacks the bar over the
 * content. bindViews is a hook that runs after the base view is created.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravirel.creditassitant.widget.TitleBarCenter;

/**
 * base tab fragment with a centre title bar above its layout
 */
public class TitleBarFragment extends BaseFragment {

	protected Context context;

	private TitleBarCenter titleBar;

	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected int getLayoutResId() {
		return getLayoutId();
	}

	@Override
	protected void initViews() {
	}

	protected void bindViews() {
	}

	/**
	 * @param closable
	 *            shows the back button as "取消" with the divider
	 */
	public TitleBarCenter getTitleBar(boolean closable) {
		if (titleBar == null) {
			// The bar is created once and reused; context comes from onAttach, so a call before
			// attach builds it with a null context.
			titleBar = new TitleBarCenter(context, this);
		}
		// Once set, the "取消" text and divider stay; a later call with false does not undo them.
		if (closable) {
			titleBar.setBackButtonText("取消");
			titleBar.setDividerVisible(true);
		}
		return titleBar;
	}

	public TitleBarCenter getCenterTitleBar(Boolean closable) {
		// Unboxes the argument, so a null Boolean throws NullPointerException.
		return getTitleBar(closable.booleanValue());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	View wrapContent(View content) {
		// With no bar requested, the content is returned unwrapped.
		if (titleBar == null) {
			return content;
		}
		// The bar can still sit in the wrapper from an earlier view creation; a View may have only
		// one parent, so addView would throw unless it is detached first.
		if (titleBar.getParent() != null) {
			((ViewGroup) titleBar.getParent()).removeView(titleBar);
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(titleBar);
		layout.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		bindViews();
		return view;
	}
}
