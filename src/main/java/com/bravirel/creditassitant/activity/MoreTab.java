/*
 * Tab descriptor for "tag_setting" whose last createTabSpec argument is false only when the
 * preference settings_tab_show_new_version equals 1. A missing preference reads as -1 and gives
 * true. Unlike the other tabs, the constructor does not call setEnabled.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;

public final class MoreTab extends TabInfo
{
    public MoreTab(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
        if(1 == PrefsHelper.getInstance(mainTabHost).getPreferences().getInt("settings_tab_show_new_version", -1))
            tabSpec = mainTabHost.createTabSpec("tag_setting", "\u66F4\u591A", R.drawable.ic_setting, false);
        else
            tabSpec = mainTabHost.createTabSpec("tag_setting", "\u66F4\u591A", R.drawable.ic_setting, true);
    }

    @Override
    protected final void setup()
    {
        super.addFragmentClass(MainTabHost.profileTabClass);
    }

    final MainTabHost host;
}
