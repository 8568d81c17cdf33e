/*
 * Shows the about screen: the layout and version label come through the base class hooks, and
 * onResume writes the current version name into the label, e.g. "1.2" shows as "版本号:V1.2".
 */
package com.bravirel.creditassitant.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.AppInfoUtil;

public class AboutUsActivity extends BaseActionBar {
	private TextView versionText;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected final void initViews() {
		versionText = (TextView) findViewById(R.id.about_us_version_text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLeftTitleBar().setTitle("关于");
	}

	@Override
	protected void onResume() {
		super.onResume();
		String version = AppInfoUtil.getVersionName(this);
		versionText.setText("版本号:V" + version);
	}
	
}
