/*
 * Turns GestureDetector callbacks into actions on a HorizontalListView. A down stops any scroll,
 * and a fling passes its horizontal velocity to the list. A scroll adds the drag distance to the
 * list's nextX and asks for a layout. A tap or long press is matched to a visible child by screen
 * bounds and reported to the list's listeners.
 */
package com.bravirel.creditassitant.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听器类 用于监听滑动手势和点击事件
 */
final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalListViewGestureListener(HorizontalListView hlv) {
		listView = hlv;
	}

	public final boolean onDown(MotionEvent e) {
		return listView.stopScroll();
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
								 float velocityY) {
		return listView.fling(velocityX);
	}

	public final void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (isPointInView(e, child)) {
				if (listView.onItemLongClickListener != null) {
					// The adapter position is firstPosition + i + 1, so with firstPosition 4 the
					// first visible child reports position 5.
					listView.onItemLongClickListener.onItemLongClick(listView, child, listView.firstPosition + i + 1,
							listView.adapter.getItemId(listView.firstPosition + i + 1));
				}
				break;
			}
		}
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
								  float distanceX, float distanceY) {
		// distanceX is the previous x minus the current x, so dragging the finger left raises
		// nextX. The list's monitor guards the write.
		synchronized (listView) {
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	/**
	 * 点击事件判断逻辑 通过判断是点击到当前屏幕中的哪个item来处理
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// The loop stops at the first child containing the tap and fires the click listener before
		// the selected listener. It returns true even when no child is hit.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			if (isPointInView(e, child)) {
				if (listView.onItemClickListener != null) {
					listView.onItemClickListener.onItemClick(listView, child, listView.firstPosition + i + 1,
							listView.adapter.getItemId(listView.firstPosition + 1 + i));
				}

				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, child, listView.firstPosition + i + 1,
							listView.adapter.getItemId(listView.firstPosition + 1 + i));
				}
				break;
			}
		}
		return true;
	}

	/**
	 * 判断点击事件是否在当前item View内的具体逻辑
	 */
	private static boolean isPointInView(MotionEvent e, View v) {
		// Both sides use raw screen coordinates, so the list's scroll offset needs no correction.
		Rect rect = new Rect();
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		int left = location[0];
		int right = left + v.getWidth();
		int top = location[1];
		int bottom = top + v.getHeight();
		rect.set(left, top, right, bottom);
		return rect.contains((int) e.getRawX(), (int) e.getRawY());
	}
}
