/*
 * ListView turned into a picker. onMeasure measures the first row to learn the row height, sizes
 * the view, pads it so one row fits in the middle, and places the current row there; dispatchDraw
 * frames that slot with two lines. While the user scrolls, the row nearest the middle becomes the
 * current item. When scrolling stops, the list glides so that row sits exactly in the slot.
 */
package com.bravirel.creditassitant.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.widget.wheel.adapter.WheelTextAdapter;

/**
 * Vertical wheel: a list of the adapter's rows that always comes to rest with one row in the
 * middle, between two lines; that row is the current item. The top and bottom padding is half the
 * free height, so the first and the last row can reach the middle too.
 */
public class WheelVerticalView extends ListView implements AbsListView.OnScrollListener {
	/** Rows shown when the layout does not fix the height. */
	private static final int VISIBLE_ITEMS = 5;
	private WheelTextAdapter viewAdapter;
	private int currentItem;
	/**
	 * Height of the first row, taken as the height of every row; 0 until measured.
	 */
	private int itemHeight;
	/**
	 * Set when the current row must be placed in the middle at the next measure.
	 */
	private boolean centrePending;
	private int scrollState = SCROLL_STATE_IDLE;
	private Paint linePaint = new Paint();

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setClipToPadding(false);
		setOnScrollListener(this);
		linePaint.setColor(context.getResources().getColor(R.color.colorPrimary));
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelTextAdapter adapter) {
		viewAdapter = adapter;
		// Cleared so the next measure takes the new adapter's row height.
		itemHeight = 0;
		setAdapter(adapter);
		setCurrentItem(currentItem);
	}

	/**
	 * Moves index to the middle. Before an adapter is set the index is only kept; with one it is
	 * held within the adapter's rows.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter != null) {
			// Example: with 12 rows, 15 becomes 11 and -3 becomes 0; with no rows both give 0.
			index = Math.max(0, Math.min(index, viewAdapter.getItemCount() - 1));
		}
		currentItem = index;
		centrePending = true;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemCount() > 0) {
			View row = viewAdapter.getItemView(0, null, this);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			row.measure(unspecified, unspecified);
			itemHeight = row.getMeasuredHeight();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && itemHeight > 0) {
			// Example: rows of 40 px give 200 px, or 150 px when the parent allows at most 150.
			int height = itemHeight * VISIBLE_ITEMS;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		// With height 200 and rows of 40, padding is (200 - 40) / 2 = 80, so the slot spans 80 to
		// 120.
		int padding = Math.max(0, (MeasureSpec.getSize(heightMeasureSpec) - itemHeight) / 2);
		if (padding != getPaddingTop() || padding != getPaddingBottom()) {
			setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
			centrePending = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The list padding is known only now, so the current row is placed at its top here.
		if (centrePending && viewAdapter != null) {
			centrePending = false;
			setSelectionFromTop(currentItem, 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight > 0) {
			int top = getPaddingTop();
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			// The lines are drawn after the rows so they stay on top of them.
			canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		}
	}

	/**
	 * The child nearest the middle, whose row becomes the current item; null without children.
	 */
	private View findMiddleChild() {
		View middle = null;
		int middleY = getPaddingTop() + itemHeight / 2;
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Compares each child's centre with the slot's centre; as a side effect, currentItem
			// follows the nearest child.
			int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middleY);
			if (distance < best) {
				best = distance;
				middle = child;
				currentItem = getFirstVisiblePosition() + i;
			}
		}
		return middle;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Layout passes scroll too; only a scroll by the user changes the current item.
		if (scrollState != SCROLL_STATE_IDLE) {
			findMiddleChild();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			View middle = findMiddleChild();
			if (middle != null && middle.getTop() != getPaddingTop()) {
				// Positive when the row sits below the slot, so the list scrolls up by that much
				// over 200 ms; a row already in place needs no scroll.
				smoothScrollBy(middle.getTop() - getPaddingTop(), 200);
			}
		}
	}
}
