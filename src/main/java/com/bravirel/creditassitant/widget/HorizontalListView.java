/*
 * Scrolls adapter items horizontally, keeping the scroll target in nextX and the last laid-out
 * position in currentX. fling, scrollToX and setNextX change nextX or the Scroller and request
 * layout, and onLayout does the work: it clamps nextX to 0..maxX and computes dx = currentX -
 * nextX. It then adds adapter children to the right and left edges and lays them all out from
 * scrollOffset. While the Scroller is still running it posts a runnable to continue. maxX stays
 * unknown (Integer.MAX_VALUE) until the last adapter item has been measured.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.ScreenUtil;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView {
    public boolean scrollable = true;

    protected ListAdapter adapter;

    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;

    private MovingBarView movingBar;
    /**
     * Adapter index fillLeft would add next; -1 means no item lies left of the first child, so
     * fillLeft adds nothing.
     */
    int firstPosition = -1;
    /**
     * Adapter index fillRight adds next.
     */
    private int rightIndex = 0;

    /**
     * Largest allowed scroll position; fling and onLayout clamp to it.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in this view's coordinates; positionChildren lays every child
     * out from it.
     */
    private int scrollOffset = 0;
    protected int currentX;
    protected int nextX;

    private Queue<View> recycledViews = new LinkedList<View>();

    protected Scroller scroller;
    private GestureDetector gestureDetector;

    /**
     * When set, the next onLayout removes all children and rebuilds from scratch, keeping currentX
     * as the target.
     */
    boolean resetPending = false;
    /**
     * Start position, used by onLayout only while currentX is still 0.
     */
    private int pendingX = 0;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    private DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    private GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(
            this);

    private void fillRight(int rightEdge, int dx) {
        // Adds items while the right edge, shifted by dx, is inside the view. E.g. width 1000,
        // edge 0, dx 0 and 400 px items: edges go 400, 800, 1200, so three children are added.
        while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
            // poll returns null on an empty queue, leaving the adapter to build a new view.
            View mapView = adapter.getView(rightIndex,
                    recycledViews.poll(), this);
            addAndMeasureChild(mapView, -1);
            int w = mapView.getMeasuredWidth();
            rightEdge += w;

            if (rightIndex == adapter.getCount() - 1) {
                // Once the last item is added, maxX = currentX + rightEdge - width; with currentX
                // 0, edge 1200 and width 1000 it is 200.
                maxX = currentX + rightEdge - getWidth();
            }

            // Content narrower than the view gives a negative maxX, clamped to 0 so no scrolling
            // is possible.
            if (maxX < 0) {
                maxX = 0;
            }
            rightIndex++;
        }
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
        }

        // addViewInLayout adds the child without requesting another layout, as this runs inside
        // onLayout.
        addViewInLayout(child, viewPos, params, true);
        // Every child is measured at most one screen wide and at most 120 px tall, whatever its
        // layout params say.
        int widthSpec = MeasureSpec.makeMeasureSpec(
                ScreenUtil.getScreenWidth(getContext()),
                MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(120,
                MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    private void fillLeft(int leftEdge, int dx) {
        // Adds items at child index 0 while the left edge, shifted by dx, is still inside the
        // view. Each added width is taken off scrollOffset so positionChildren starts further
        // left.
        while (leftEdge + dx > 0 && firstPosition >= 0) {
            View recycleView = recycledViews.poll();
            View child = adapter.getView(firstPosition, recycleView,
                    this);
            addAndMeasureChild(child, 0);
            int childW = child.getMeasuredWidth();
            leftEdge -= childW;
            firstPosition--;
            scrollOffset -= childW;
        }
    }

    /**
     * Resets scroll state and replaces the Scroller and GestureDetector, but keeps the children;
     * callers remove them with removeAllViewsInLayout.
     */
    private synchronized void reset() {
        firstPosition = -1;
        rightIndex = 0;
        scrollOffset = 0;
        currentX = 0;
        nextX = 0;

        maxX = Integer.MAX_VALUE;

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(),
                gestureListener);
    }

    private void positionChildren(int dx) {
        int childCount = getChildCount();
        if (childCount > 0) {
            // The offset moves by dx on each layout, and children are placed edge to edge at their
            // measured size with top 0.
            scrollOffset = scrollOffset + dx;
            int left = scrollOffset;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                child.layout(left, 0, left + width, height);
                left += width;
            }
        }
    }

    public final synchronized void clearAndRelayout() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    public final void setPendingX(int pendingX) {
        this.pendingX = pendingX;
    }

    public final void setListAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its changes stop reaching this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        clearAndRelayout();
    }

    public final void setMovingBar(MovingBarView movingBar) {
        this.movingBar = movingBar;
    }

    protected final boolean fling(float velocityX) {
        synchronized (this) {
            // The fling starts at nextX with the velocity negated, so a leftward swipe (negative
            // velocityX) moves the position forward, bounded to 0..maxX; requestLayout starts the
            // layout loop.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    public final synchronized void scrollToX(int nextX) {
        // Animates from the current nextX by the difference to the target.
        scroller.startScroll(this.nextX, 0, nextX - this.nextX, 0);
        requestLayout();
    }

    protected final boolean stopScroll() {
        // Ends the animation; the next onLayout then sees no offset and posts no follow-up.
        scroller.forceFinished(true);
        return true;
    }

    public final synchronized void setNextX(int nextX) {
        this.nextX = nextX;
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.i("HorizontalListView", "dispatchDraw");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | gives the gesture detector every event, even ones the children
        // already consumed.
        return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top,
                                         int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.i("HorizontalListView", "onLayout");
        Log.i("HorizontalListView", left + " " + top + " " + right + " "
                + bottom);

        if (adapter == null) {
            return;
        }

        // Rebuilds every child from scratch while keeping the scroll position reached so far.
        if (resetPending) {
            int tmp = currentX;
            reset();
            removeAllViewsInLayout();
            nextX = tmp;
            resetPending = false;
        }

        // True while a fling or scroll animation is running; its current x becomes the target.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }

        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }

        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // Overrides the target only before any move, e.g. pendingX 300 at the first layout jumps
        // to 300, after which currentX is no longer 0.
        if (pendingX > 0 && currentX == 0) {
            nextX = pendingX;
        }

        // E.g. currentX 100 and nextX 150 give dx -50, so children shift 50 px left.
        int dx = currentX - nextX;
        Log.i("HorizontalListView", "mCurrentX" + currentX + " " + "mNextX"
                + nextX + " dx" + dx);
        // getChildAt returns null with no children, so the fills then start from edge 0.
        View lastChild = getChildAt(getChildCount() - 1);
        fillRight(lastChild != null ? lastChild.getRight() : 0, dx);
        View firstChild = getChildAt(0);
        fillLeft(firstChild != null ? firstChild.getLeft() : 0, dx);
        positionChildren(dx);
        currentX = nextX;

        // Posts HorizontalListViewLayoutRunnable while the animation continues, so layout repeats
        // until the Scroller finishes or is clamped.
        if (!scroller.isFinished()) {
            post(new HorizontalListViewLayoutRunnable(this));
        }

        if (movingBar != null) {
            View firstChild2 = getChildAt(0);
            // an empty adapter leaves no child to size the bar from
            if (firstChild2 != null) {
                // The bar takes the first child's width and a 44 dp height.
                movingBar.setBarSize(firstChild2.getWidth(), RongApplication.toastHelper.dpToPx(44.0F));
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setListAdapter((ListAdapter) adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {
    }
}
