/*
 * Tab descriptor registered under "tag_custom" with the customers icon, enabled at construction,
 * whose setup adds MainTabHost.loanTabClass as its fragment class.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;

final class CustomerTab extends TabInfo
{
    public CustomerTab(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
        tabSpec = mainTabHost.createTabSpec("tag_custom", "\u5BA2\u6237\u7BA1\u7406", R.drawable.ic_customers, false);
        setEnabled(true);
    }

    @Override
    protected final void setup()
    {
        addFragmentClass(MainTabHost.loanTabClass);
    }

    final MainTabHost host;
}
