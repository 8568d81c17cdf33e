/*
 * Builds the settings screen: it loads the settings layout, titles it, makes the back action close
 * the activity and fills the list view with a SettingsAdapter that gets this activity in both of
 * its constructor arguments. The static arrays hold menu labels, target activity classes and keys;
 * the first three labels line up with the three classes and keys.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

public class SettingsActivity extends Activity implements View.OnClickListener {

	static final String[] menuTitles = { "从通讯录导入客户", "客户来源渠道", "常用客户资质",
			"客户通话后弹窗" };
	static final Class[] targetActivities = { ChooseGroupActivity.class,
			SourceActivity.class, GeneralUsedItemActivity.class };
	static final String[] menuKeys = { "set_import_contact", "set_source",
			"set_item" };
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		TextView titleView = (TextView) findViewById(R.id.common_titlebar_title_last);
		titleView.setText(R.string.title_mine_settings);

		View backButton = findViewById(R.id.common_action_back);
		backButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.settings_list_view);
		SettingsAdapter adapter = new SettingsAdapter(this, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back action is handled; clicks from any other view fall through the switch and
		// do nothing.
		case R.id.common_action_back:
			finish();
			break;
		}
	}
}
