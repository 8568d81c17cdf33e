/*
 * Passes adapter notifications on to a HorizontalListView. A content change marks the view for
 * reset and asks for a redraw and a new layout. Invalidation first empties the view through
 * clearAndRelayout.
 */
package com.bravirel.creditassitant.widget;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        // The flag is written while holding the list view's own monitor.
        synchronized (this.listView) {
            this.listView.resetPending = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.listView.clearAndRelayout();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
