/*
 * Tab descriptor for the host's "tag_comunication" tab: builds its spec with the history icon,
 * enables it, and binds it to MainTabHost.discoverTabClass.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.R;

final class CommunicationTab extends TabInfo
{
    public CommunicationTab(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
        tabSpec = mainTabHost.createTabSpec("tag_comunication", "\u5386\u53F2\u901A\u8BAF", R.drawable.ic_history, false);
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
        // Re-sets the fragment class on every call before delegating, so the result follows the
        // current value of the static discoverTabClass.
        setFragmentClass(MainTabHost.discoverTabClass);
        return super.getFragmentClass();
    }

    final MainTabHost host;
}
