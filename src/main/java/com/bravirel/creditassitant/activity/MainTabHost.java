/*
 * Hosts the app's main tabbed screen by giving BaseTabHost a layout and five tab objects, and adds
 * screen-wide behaviour around them. Exiting takes two back presses, and the exit path also clears
 * the imported flag on every customer that CustomerManager holds. A GoAuthReceiver listens for
 * "changeTabToMoreAction" from onCreate until onDestroy. On resume, a launcher shortcut to
 * LoadingActivity is requested once, and a preference entry records that it was sent.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.ExitManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainTabHost extends BaseTabHost {

    private static final String TAG = MainTabHost.class.getSimpleName();

    private GoAuthReceiver tabChangeReceiver;
    private IntentFilter intentFilter;

    public static final Class homeTabClass = AlarmListActivity.class;
    public static final Class loanTabClass = CustomerListFragment.class;
    public static final Class discoverTabClass = DiscoverTabActivity.class;
    public static final Class profileTabClass = MoreFragment.class;//更多界面
    public static final Class moreTabClass = CustomerFragment.class;

    private CommunicationTab profileTab;
    private CustomerTab homeTab;
    private ReminderTab loanTab;
    private GetCustomerTab discoverTab;
    private MoreTab moreTab;


    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_main_tab_host;
    }

    @Override
    protected final TabInfo[] createTabs() {
        homeTab = new CustomerTab(this);
        loanTab = new ReminderTab(this);
        profileTab = new CommunicationTab(this);
        discoverTab = new GetCustomerTab(this);
        moreTab = new MoreTab(this);

        return new TabInfo[]{homeTab, loanTab, profileTab, discoverTab, moreTab};
    }

    // clear cached data before finishing
    @Override
    public void finish() {
        // The search screen's static cache is dropped before the base finish runs, so it goes away
        // whenever this screen ends through finish().
        CustomerSearchActivity.clearCache();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // backPressCount is reset to 0 only in onCreate, so the first press just raises it and
        // shows the toast, and every later press exits. Press 1 gives count 1 and a toast; press 2
        // sees 1 > 0 and exits.
        if (backPressCount>0) {
            ExitManager.getInstance().exit(this);
            //退出时清除所有客户的导入标记
            ArrayList<Customer> lis = CustomerManager.getInstance().getCustomers();
            for(Customer c: lis) {
                c.setIsImported(false);
            }
            super.onBackPressed();
        } else {
            backPressCount+=1;
            Toast.makeText(this,"再按一次退出融易记",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backPressCount = 0;

        // Umeng SDK setup: its logging is switched off, online configuration and an update check
        // are requested, and automatic per-activity duration tracking is turned off.
        Log.LOG = false;
        MobclickAgent.updateOnlineConfig(this);
        UmengUpdateAgent.update(this);
        MobclickAgent.openActivityDurationTrack(false);

        // Registered here and unregistered in onDestroy so the two calls stay paired;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        tabChangeReceiver = new GoAuthReceiver(this, (byte) 0);
        intentFilter = new IntentFilter();
        intentFilter.addAction("changeTabToMoreAction");
        registerReceiver(tabChangeReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(tabChangeReceiver);
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the newest intent
        // instead of the one that first created the activity.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

          // create the launcher shortcut once
          if (PrefsHelper.getInstance(this).getString("shortcut") == null){
              StringBuilder action = new StringBuilder();
              action.append("com.android.launcher");
              action.append(".action.INSTALL_SHORTCUT");
              Intent shortcutIntent = new Intent(action.toString());
              shortcutIntent.putExtra("duplicate", false);
              shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,"融易记");
              Parcelable icon = Intent.ShortcutIconResource.fromContext(
                      getApplicationContext(),
                      R.drawable.home_icon);
              shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
              Intent intent = new Intent(Intent.ACTION_MAIN);
              intent.addCategory(Intent.CATEGORY_LAUNCHER);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.setClassName(this, LoadingActivity.class.getName());
              shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
              sendBroadcast(shortcutIntent);

              // The flag is written right after the broadcast, whether or not any launcher acts on
              // it, so the request is never repeated.
              PrefsHelper.getInstance(this).putString("shortcut", "cuted");
          }
    }


}
