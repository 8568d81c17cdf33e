/*
 * Inflates the subclass's layout, passes it through wrapContent and keeps the result as the root
 * that findView searches, then calls initViews so subclasses can look their views up there;
 * hostActivity is set in onAttach, which runs before onCreateView.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * base tab fragment: inflates its layout, then initViews looks the views up
 */
public abstract class BaseFragment extends Fragment {

	protected Activity hostActivity;

	private View rootView;

	protected abstract int getLayoutResId();

	protected abstract void initViews();

	/**
	 * wraps the inflated layout (TitleBarFragment puts its title bar on top)
	 */
	View wrapContent(View content) {
		return content;
	}

	/**
	 * Valid only after onCreateView has set rootView; an earlier call throws a
	 * NullPointerException.
	 */
	public View findView(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = wrapContent(inflater.inflate(getLayoutResId(), container, false));
		initViews();
		return rootView;
	}
}
