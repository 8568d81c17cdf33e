/*
 * Tab descriptor for "tag_task" with the follow icon, enabled at construction, whose setup binds
 * MainTabHost.homeTabClass as its fragment class.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;

public final class ReminderTab extends TabInfo
{
    public ReminderTab(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
        tabSpec = mainTabHost.createTabSpec("tag_task", "\u63D0\u9192", R.drawable.ic_follow, false);
        super.setEnabled(true);
    }

    @Override
    protected final void setup()
    {
        super.addFragmentClass(MainTabHost.homeTabClass);
    }

    final MainTabHost host;
}
