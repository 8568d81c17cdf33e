/*
 * Custom view that fills currentRect with the primary colour. setBarSize resizes the rect in
 * place, keeping its left edge and pinning its top to 0, and starts a MovingBarRefreshThread for
 * this view to redraw it. An unchanged size starts no thread.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.creditassitant.R;

/**
 * Bar drawn under the chosen item of a HorizontalListView. currentRect is where the bar is drawn;
 * previousRect keeps where it was drawn last (MovingBarRefreshThread copies it before a redraw).
 */
public class MovingBarView extends View {
	public Rect previousRect = new Rect();
	public Rect currentRect = new Rect();
	private Paint paint = new Paint();

	public MovingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.colorPrimary));
	}

	/**
	 * Gives the bar the size of one list item; it keeps its left edge. Only a change is redrawn.
	 */
	public final void setBarSize(int width, int height) {
		if (currentRect.width() == width && currentRect.height() == height) {
			return;
		}
		// Example: left 120 and size 200×6 give the rect (120, 0, 320, 6).
		currentRect.set(currentRect.left, 0, currentRect.left + width, height);
		new MovingBarRefreshThread(this).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(currentRect, paint);
	}
}
