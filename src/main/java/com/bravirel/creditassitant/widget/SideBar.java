/*
 * Vertical A to Z index strip drawn beside a list, with each letter given an equal slot itemHeight
 * pixels tall. Touching a slot shows the letter in hintView and scrolls the list to that letter
 * through the adapter's SectionIndexer. setListView and setHintView must both be called before the
 * first touch, and the adapter must implement SectionIndexer.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bravirel.creditassitant.RongApplication;

/**
 * latter list 右侧 字母
 * 
 */
public class SideBar extends View {
	private char[] letters;
	private ListView listView;
	private TextView hintView;
	private SectionIndexer indexer = null;
	/**
	 * Every constructor replaces this with (screen height - dpToPx(180)) / 26; a difference of
	 * 1300 px gives 50 px per letter.
	 */
	private int itemHeight = 30;

	public SideBar(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		initLetters();
	}

	public SideBar(Context context) {
		super(context);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrSet, int defStyle) {
		super(context, attrSet, defStyle);
		initLetters();
	}

	private void initLetters() {
		this.itemHeight = (RongApplication.toastHelper.getScreenHeight() - RongApplication.toastHelper
				.dpToPx(180)) / 26;
		letters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z' };
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
		this.indexer = ((SectionIndexer) listView.getAdapter());
	}

	public final void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	protected void onDraw(android.graphics.Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(-10920863);// gray
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		// Letter i has its baseline at itemHeight*(i+1), so with 50 px slots A sits at y=50 and Z
		// at y=1300.
		final float widthCenter = getMeasuredWidth() / 2;
		int i = 0;
		while (i < this.letters.length) {
			canvas.drawText(String.valueOf(letters[i]), widthCenter,
					itemHeight + (itemHeight * i), paint);
			i++;
		}
		super.onDraw(canvas);
	}

	/***
	 * 增加点击事件，获取第几个字母，显示提示字母，并让list移动到该字母的位置
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// 获取右侧按钮点击的位置
		int index = (int) event.getY() / itemHeight;
		if (index >= letters.length) {
			index = letters.length - 1;
		} else if (index < 0) {
			index = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			this.hintView.setVisibility(View.VISIBLE);
			hintView.setText("" + letters[index]);// 显示提示字母
			// The adapter may have been null when setListView ran, so it is fetched again here.
			if (indexer == null) {
				indexer = (SectionIndexer) listView.getAdapter();
			}
			// The letter's char value is passed as the section ('C' is 67). A result of -1 leaves
			// the list where it is.
			int selectedListItem = indexer.getPositionForSection(letters[index]);// 得到索引字母在list中的位置
			if (selectedListItem != -1) {
				listView.setSelection(selectedListItem);// 移动到指定位置
			}
		} else {
			// UP, CANCEL and any other action hide the hint.
			hintView.setVisibility(View.INVISIBLE);
		}
		// Always returns true, so the view keeps receiving the MOVE and UP events of the gesture.
		return true;
	}

}
