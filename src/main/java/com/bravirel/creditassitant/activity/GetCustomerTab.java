/*
 * Tab descriptor for "tag_get_customer", built with the get-customer icon and enabled at
 * construction, whose setup binds MainTabHost.moreTabClass as its fragment class.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;

public final class GetCustomerTab extends TabInfo
{
    public GetCustomerTab(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
        tabSpec = mainTabHost.createTabSpec("tag_get_customer", "\u83B7\u53D6\u5BA2\u6237", R.drawable.ic_get_customer, false);
        super.setEnabled(true);
    }

    @Override
    protected final void setup()
    {
        super.addFragmentClass(MainTabHost.moreTabClass);
    }

    final MainTabHost host;
}
