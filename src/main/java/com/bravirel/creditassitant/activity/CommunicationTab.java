package com.bravirel.creditassitant.activity;

final class CommunicationTab extends TabInfo
{
    public CommunicationTab(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
        tabSpec = mainTabHost.createTabSpec("tag_comunication", "\u5386\u53F2\u901A\u8BAF", 0x7f0200ad, false);
        setEnabled(true);
    }

    @Override
    protected final void setup()
    {
        addFragmentClass(MainTabHost.discoverTabClass);
    }

    @Override
    public final Class getFragmentClass()
    {
        setFragmentClass(MainTabHost.discoverTabClass);
        return super.getFragmentClass();
    }

    final MainTabHost host;
}
