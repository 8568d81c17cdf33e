/*
 * Draws a letter index strip along the right edge of a ListView and jumps the list to a section
 * when the strip is touched or dragged. The sections come from the adapter when it implements
 * SectionIndexer. The host must call onSizeChanged before draw or onTouchEvent, because both read
 * the strip bounds it computes. Visibility follows a four-state cycle whose fade steps
 * SideIndexFadeHandler drives by changing alpha and redrawing the list. draw uses that alpha for
 * the strip and letters.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 字母快速导航栏
 */
public class SideIndexBar {
	private static final String TAG = SideIndexBar.class.getSimpleName();

	private int width;
	private int height;
	private float indexWidth; // 字母导航条的宽度
	private RectF indexBounds; // 字母导航条的矩形
	private float edgePadding; // 上下两边的padding
	private float textPadding; // 泡泡的padding
	private float density;
	private float scaledDensity;

	/**
	 * 0 hidden, 1 fading in, 2 shown, 3 fading out; SideIndexFadeHandler reads it to pick the fade
	 * direction.
	 */
	int state = 0; // 状态
	float alpha; // Alpha透明度值
	/**
	 * -1 means no letter is pressed; draw shows the bubble only for 0 or above, while the bar is
	 * not hidden.
	 */
	private int selectedIndex = -1; // 当前选择的字母索引
	private boolean dragging = false; // 是否拖动
	ListView listView = null;
	private SectionIndexer sectionIndexer = null;// Indexer接口
	private String[] sections = null; //section列表
	private Handler handler = new SideIndexFadeHandler(this); // alpha渐进渐出的Handler

	public SideIndexBar(Context context, ListView listView) {
		this.density = context.getResources().getDisplayMetrics().density;
		this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		setAdapter(this.listView.getAdapter());
		// Sizes are in dp: at density 2 the strip is 40 px wide, its edges are padded 20 px and
		// the bubble padding is 10 px.
		indexWidth = 20 * this.density;
		edgePadding = 10 * this.density;
		textPadding = 5 * this.density;
	}

	/**
	 * 返回Y轴对应的分区位置
	 */
	private int getSectionForY(float y) {
		if (sections == null || sections.length == 0) {
			return 0;
		}
		if (y < (indexBounds.top + edgePadding)) {
			return 0;
		}
		if (y >= (indexBounds.top + indexBounds.height() - edgePadding)) {
			return sections.length - 1;
		}
		// The padded strip height is split into equal slots. With top 20, height 440, padding 20
		// and 26 sections, each slot is about 15.4 px, so y 100 gives (100-20-20)/15.4 = 3.9,
		// which becomes section 3. The checks above clamp y in either padding band to the first or
		// last section.
		return (int) ((y - indexBounds.top - edgePadding) / ((indexBounds
				.height() - 2 * edgePadding) / sections.length));
	}

	/**
	 * 切换状态：0隐藏，1淡入，2显示，3淡出
	 */
	void setState(int state) {
		// Out-of-range states are ignored. States 0 and 2 cancel pending fade steps. State 1
		// starts from transparent with an immediate step, and state 3 starts opaque and waits 3000
		// ms before fading.
		if (0 <= state && 3 >= state) {
			this.state = state;
			switch (this.state) {
			case 0:
				handler.removeMessages(0);
				break;
			case 1: // 逐渐淡入
				alpha = 0f;
				scheduleFade(0);
				break;
			case 2:
				handler.removeMessages(0);
				break;
			case 3: // 淡出
				alpha = 1f;
				scheduleFade(3000L);
				break;
			}
		}
	}

	void scheduleFade(long time) {
		// Removing message 0 before sending keeps at most one fade step queued.
		handler.removeMessages(0);
		long currTime = SystemClock.uptimeMillis();
		handler.sendEmptyMessageAtTime(0, currTime + time);
	}

	/**
	 * 判断是否点击在索引字母上
	 */
	private boolean isPointInIndex(float x, float y) {
		// x is tested only against the strip's left edge, and y against its full height.
		if (x >= indexBounds.left && y >= indexBounds.top
				&& y <= indexBounds.top + indexBounds.height()) {
			return true;
		}
		return false;
	}

	/**
	 * 显示
	 */
	public final void show() {
		// A fade-in starts only from the hidden state; in any other state the call does nothing.
		if (state == 0) {
			setState(1);
		}
	}

	/**
	 * 更改大小
	 */
	public final void onSizeChanged(int w, int h) {
		this.width = w;
		this.height = h;
		// 字母导航条在右侧
		indexBounds = new RectF(w - edgePadding - indexWidth, edgePadding, w
				- (edgePadding), h - edgePadding);
	}

	/**
	 * 画Index
	 */
	public final void draw(Canvas canvas) {
		// 画灰色背景
		Paint paint = new Paint();
		paint.setColor(0x7A7A7A); // 灰色
		// The colour carries no alpha byte, so the fade value sets it here, scaling 0 to 1 into 0
		// to 255.
		paint.setAlpha((int) (255 * alpha));
		paint.setAntiAlias(true);
		canvas.drawRoundRect(indexBounds, 5 * density, 5 * density, paint);

		if (sections != null && sections.length > 0) {
			// 画滑动效果的方框
			if (selectedIndex >= 0 && state != 0) {
				paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setAlpha(0x60);
				paint.setAntiAlias(true);
				paint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

				Paint labelPaint = new Paint();
				labelPaint.setColor(Color.WHITE);
				labelPaint.setAntiAlias(true);
				labelPaint.setTextSize(50 * scaledDensity);
				float labelWidth = labelPaint
						.measureText(sections[selectedIndex]);
				float labelHeight = labelPaint
						.descent() - labelPaint.ascent();
				labelHeight += (2 * textPadding);
				// The bubble is a square whose side is the text height plus two textPadding,
				// centred in the view. The letter is centred across it, with its baseline at top +
				// textPadding - ascent.
				float l = (width - labelHeight) / 2;
				float t = (height - labelHeight) / 2;
				RectF rect = new RectF(l, t, l + labelHeight, t
						+ labelHeight);
				canvas.drawRoundRect(rect, 5 * density, 5 * density, paint);
				canvas.drawText(sections[selectedIndex], l
						+ (labelHeight - labelWidth) / 2 - 1, t + textPadding
						- labelPaint.ascent() + 1, labelPaint);
			}

			// 画字母
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setAlpha((int) (255 * alpha));
			paint.setAntiAlias(true);
			paint.setTextSize(12 * scaledDensity);
			// Each letter gets the same slot height used by getSectionForY, so drawn letters line
			// up with touch hits. Each letter is centred in indexWidth and within its slot.
			float sectionHeight = (indexBounds.height() - 2 * edgePadding)
					/ sections.length;
			float paddingTop = (sectionHeight - (paint.descent() - paint
					.ascent())) / 2;
			for (int i = 0; i < sections.length; i++) {
				float paddingLeft = (indexWidth - paint
						.measureText(sections[i])) / 2;
				canvas.drawText(
						sections[i],
						paddingLeft + indexBounds.left,
						indexBounds.top + edgePadding + sectionHeight * i
								+ paddingTop - paint.ascent(), paint);
			}
		}
	}
	
	/**
	 * 设置Adapter，得到Section
	 */
	public final void setAdapter(Adapter adapter){
		// Other adapter types leave the sections unchanged. getSections must return a String[] or
		// the cast throws ClassCastException.
		if (adapter instanceof SectionIndexer) {
			this.sectionIndexer = (SectionIndexer) adapter;
			this.sections = (String[]) this.sectionIndexer.getSections();
		}
	}
	
	/**
	 * 内部触摸事件控制
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag starts only while the bar is not hidden and the touch is in the strip. The
			// list jumps to the section's first position, placed 20 px below its top.
			if (state != 0) {
				if (isPointInIndex(event.getX(), event.getY())) {
					dragging = true;
					selectedIndex = getSectionForY(event.getY());
					listView.setSelectionFromTop(sectionIndexer
							.getPositionForSection(selectedIndex), 20);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger ends the drag and clears the bubble, yet returns false.
			if (dragging) {
				dragging = false;
				selectedIndex = -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				if (isPointInIndex(event.getX(), event.getY())) {
					selectedIndex = getSectionForY(event.getY());
					listView.setSelectionFromTop(sectionIndexer
							.getPositionForSection(selectedIndex), 20);
				}
				// While dragging, each move is consumed even outside the strip, where the last
				// selection stays.
				return true;
			}
			break;
		}
		// false marks the event as not consumed by the bar.
		return false;
	}
}
