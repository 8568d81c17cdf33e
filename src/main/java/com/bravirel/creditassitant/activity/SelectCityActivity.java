/*
 * Lets the user pick a city from an indexed list, or take the located city with one tap. Cities
 * come from the AppGlobals.cityList cache when it is filled; otherwise CityListThread fetches them
 * while a loading indicator shows. The SideBar jumps the list and shows the current letter in an
 * overlay TextView, which is added to the window in bindViews and removed in onDestroy. Choosing
 * the location row copies currentCity into locatedCity and returns RESULT_OK.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.adapter.CitylistAdapter;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
	private TextView overlayView;
	private SideBar sideBar;
	private CitylistAdapter adapter = null;
	private ListView listView = null;
	private TextView locationView;
	private WindowManager wm;
	private List cities = null;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.city);
	}
	
	@Override
	protected final void initViews() {
		title = "选择城市";
		cities = new ArrayList();
	}

	@Override
	protected final void bindViews() {
		listView = (ListView) findViewById(R.id.city_list);
		sideBar = (SideBar)findViewById(R.id.sideBar);
		sideBar.setListView(listView);
		// The overlay is a separate window that can't be touched or focused, so the list below
		// still gets input; it starts invisible and the SideBar shows it.
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.char_dialog, null);
        overlayView.setVisibility(View.INVISIBLE);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        wm.addView(overlayView, lp);
        sideBar.setHintView(overlayView);
        locationView = (TextView) findViewById(R.id.location);
        locationView.setOnClickListener(this);
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
		// A null currentCity means location failed, and the location row then does nothing when
		// clicked.
		if (AppGlobals.currentCity == null) {
            locationView.setText("定位失败");
        } else {
            locationView.setText(AppGlobals.currentCity.getName());
        }
		// Cached cities are shown at once; otherwise the fetch thread runs, presumably ending back
		// in createLoadingDialog.
		if (AppGlobals.cityList != null && !AppGlobals.cityList.isEmpty()) {
			createLoadingDialog();
		} else {
			showLoading(R.string.please_wait);
			new CityListThread(this).start();
		}
	}
	
	/**
	 * Despite its name, this fills the list: it appends the cached cities, creates the adapter on
	 * first use or redraws it later, and sets the item click handler. It does nothing while the
	 * cache is empty.
	 */
	final void createLoadingDialog() {
		if (AppGlobals.cityList != null && !AppGlobals.cityList.isEmpty()) {
			cities.addAll(AppGlobals.cityList);
			if (adapter == null) {
				adapter = new CitylistAdapter(this, cities);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.setOnItemClickListener(new CityItemClickListener(this));
		}
	}

	@Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.location:
                // Without a located city the click is ignored and the screen stays open.
                if (AppGlobals.currentCity != null) {
                    AppGlobals.locatedCity = AppGlobals.currentCity;
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay was added straight to the WindowManager, so it has to be removed here.
        wm.removeView(overlayView);
    }

	Handler handler = new CityHandler(this);
}
