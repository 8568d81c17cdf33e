/*
 * A ListView that, once setFastScrollEnabled(true) is called, creates a SideIndexBar over itself.
 * While fast scroll is on, the bar is drawn after the list and gets the first chance at each
 * touch. Size and adapter changes reach the bar whenever one exists. onInterceptTouchEvent always
 * returns true, so the list takes every touch sequence from its rows and handles it in
 * onTouchEvent.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {
    private boolean fastScroll = false;
    private SideIndexBar indexer = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the list so the bar sits on top of the rows.
        if (indexer != null && fastScroll)
            indexer.draw(canvas);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexer != null)
            indexer.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch the bar consumes never reaches the list's own scrolling.
        if (indexer != null && fastScroll && indexer.onTouchEvent(ev))
            return true;

        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        if (indexer != null)
            indexer.setAdapter(adapter);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScroll = enabled;
        // Disabling keeps an indexer already created, but it is no longer drawn or given touches.
        if (fastScroll) {
            if (indexer == null)
                indexer = new SideIndexBar(getContext(), this);
            indexer.show();
        }
    }
}
