package com.bravirel.creditassitant.activity;

public final class GetCustomerTab extends TabInfo
{
    public GetCustomerTab(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
        tabSpec = mainTabHost.createTabSpec("tag_get_customer", "\u83B7\u53D6\u5BA2\u6237", 0x7f0200a7, false);
        super.setEnabled(true);
    }

    @Override
    protected final void setup()
    {
        super.addFragmentClass(MainTabHost.moreTabClass);
    }

    final MainTabHost host;
}
