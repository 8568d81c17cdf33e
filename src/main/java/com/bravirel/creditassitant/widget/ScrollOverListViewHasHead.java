/*
 * Pull-to-refresh list. A header inflated from listview_header is measured once and hidden above
 * the first row by a negative top padding. Touch moves then reveal it by one third of the drag
 * distance. headerState drives a small state machine (0 release to refresh, 1 pull to refresh, 2
 * refreshing, 3 done), and updateHeaderState repaints the arrow, progress bar and texts to match.
 * Releasing in state 0 enters state 2 and leaves the header fully shown until completeRefresh
 * returns it to 3. Move events are also offered to the pluggable refreshHandler, which may consume
 * them.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.log.DebugLog;

import java.util.Date;

/**
 * 头部需要 设置 上内边距为负头部高度
 */
public class ScrollOverListViewHasHead extends ListView implements
		AbsListView.OnScrollListener {
	/**
	 * Set once a gesture begins while the first row is on screen, so pulls only start at the top;
	 * startY is then the pull origin. It is cleared on ACTION_UP.
	 */
	private boolean pullStarted;
	/**
	 * 全局标志 为 true 是 可以刷新
	 */
	public static boolean refreshEnabled = true;
	/**
	 * 头部布局
	 */
	private LinearLayout headerView;
	private RotateAnimation flipUpAnimation;
	private ProgressBar progressBar;
	private boolean flipPending;// true 松开刷新 false 下拉刷新
	/**
	 * Measured in init. The header's top padding runs from -headerHeight (hidden) through 0 (fully
	 * shown), and goes above 0 when over-pulled in state 0.
	 */
	private int headerHeight;// 头部高度
	/**
	 * 0 release to refresh, 1 pull to refresh, 2 refreshing, 3 done; state 4 is skipped by the
	 * same guards as 2.
	 */
	private int headerState;// 当前头部状态
	private TextView timeText;
	private TextView tipText;
	/**
	 * When false, moves skip all header handling but still pass through the refreshHandler and
	 * bottom checks.
	 */
	public boolean pullEnabled = true;// 是否允许下拉刷新
	/**
	 * Every constructor installs a ScrollOverEmptyTouchHandler before init, and setRefreshHandler
	 * may replace it.
	 */
	private ScrollOverTouchHandler refreshHandler;
	private RotateAnimation flipDownAnimation;
	/**
	 * Screen Y of the previous event; a negative difference from it means an upward drag.
	 */
	private int lastRawY;
	private ImageView arrowImage;
	private LayoutInflater inflater;
	private int startY;
	/**
	 * Kept up to date by onScroll.
	 */
	private int firstVisibleItem;
	/**
	 * Trailing adapter rows left out of the "last item visible" test: 0 by default, 1 after
	 * setBottomPosition.
	 */
	private int footerCount;

	public ScrollOverListViewHasHead(Context context) {
		super(context);
		this.refreshHandler = new ScrollOverEmptyTouchHandler(this);
		init(context);
	}

	public ScrollOverListViewHasHead(Context context, AttributeSet attr) {
		super(context, attr);
		refreshHandler = new ScrollOverEmptyTouchHandler(this);
		init(context);
	}

	public ScrollOverListViewHasHead(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		refreshHandler = new ScrollOverEmptyTouchHandler(this);
		init(context);
	}

	private void init(Context context) {
		footerCount = 0;
		setCacheColorHint(0);
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.listview_header,
				null);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		timeText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);
		// The detached header is measured now so its height is known before any layout pass.
		// Missing LayoutParams are treated as full width with wrap-content height.
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED, so the width does not constrain the measurement.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is used exactly; otherwise the header reports its own content
		// height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);
		headerHeight = headerView.getMeasuredHeight();
		// Hides the header by shifting it up its full height; a 60 px header gets top padding -60.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// Added as a non-selectable header, so it takes adapter position 0 ahead of the data rows.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
		// The arrow turns to -180 degrees about its centre in 250 ms and stays there (fillAfter).
		// flipDownAnimation reverses this in 200 ms.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		// Starts in state 3 to match the hidden padding just set.
		headerState = 3;
	}

	/**
	 * 根据状态更新刷新面板
	 */
	private void updateHeaderState() {
		switch (headerState) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			tipText.setText("松开刷新");
			DebugLog.verbose("当前状态，松开刷新");
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// flipPending is set only on entering state 0. The reverse rotation therefore plays
			// only when falling back from 0 to 1, not on the first 3 to 1 step.
			if (this.flipPending) {
				this.flipPending = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
			}

			tipText.setText("下拉刷新");
			DebugLog.verbose("当前状态，下拉刷新");
			break;
		case 2:
			// State 2 shows the whole header (padding 0) with the spinner in place of the arrow.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipText.setText("正在刷新...");
			timeText.setVisibility(View.VISIBLE);
			DebugLog.verbose("当前状态,正在刷新...");
			break;
		case 3:
			// State 3 hides the header again and restores the down arrow image.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow_down);
			tipText.setText("下拉刷新");
			timeText.setVisibility(View.VISIBLE);
			DebugLog.verbose("当前状态，done");
			break;
		}
	}

	/**
	 * Throws unless an adapter is already set. After this, the last adapter row is left out of the
	 * bottom test in onTouchEvent.
	 */
	public final void setBottomPosition() {
		ListAdapter listAdapter = getAdapter();
		if (listAdapter == null)
			throw new NullPointerException(
					"You must set adapter before setBottonPosition!");
		else {
			footerCount = 1;
			return;
		}
	}

	public final void setRefreshHandler(ScrollOverTouchHandler refreshHandler) {
		this.refreshHandler = refreshHandler;
	}

	/**
	 * 完成刷新
	 */
	public final void completeRefresh() {
		// Returning to state 3 hides the header. The update time is stamped in the device locale
		// before repainting.
		headerState = 3;
		timeText.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int rawY = (int) event.getRawY();
		int y;
		cancelLongPress();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN at the top begins a pull. If the list is scrolled down, the pull can still
			// begin on a later MOVE once the first row shows.
			if (firstVisibleItem == 0 && !pullStarted) {
				pullStarted = true;
				startY = (int) event.getY();
				DebugLog.verbose("在down时候记录当前位置‘");
			}
			this.lastRawY = rawY;
			refreshHandler.onInterceptTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			y = (int) event.getY();
			if (pullEnabled) {
				if (!pullStarted && firstVisibleItem == 0) {
					DebugLog.verbose("在move时候记录下位置");
					pullStarted = true;
					startY = y;
				}
				// Pulls are ignored in states 2 and 4, so a refresh in progress is not restarted
				// by dragging.
				if (headerState != 2 && pullStarted && headerState != 4) {
					// The state checks below run in sequence within one event, so a change made in
					// one block is seen by the next. With headerHeight 60, a 200 px drag gives 66
					// ≥ 60 and moves to state 0. Easing back to 150 px gives 50 < 60 and returns
					// to 1. At or above the start point the state goes to 3.
					if (headerState == 0) {
						// Keeps the list pinned at the top while the header is being pulled.
						setSelection(0);
						if ((y - startY) / 3 < headerHeight
								&& (y - startY) > 0) {
							headerState = 1;
							updateHeaderState();
						} else if ((y - startY) <= 0) {
							headerState = 3;
							updateHeaderState();
							DebugLog.verbose("由松开刷新状态转变到done状态");
						}
					}
					if (headerState == 1) {
						setSelection(0);
						if ((y - startY) / 3 >= headerHeight) {
							headerState = 0;
							flipPending = true;
							updateHeaderState();
							DebugLog.verbose("由done或者下拉刷新状态转变到松开刷新");
						} else if ((y - startY) <= 0) {
							headerState = 3;
							updateHeaderState();
							DebugLog.verbose("由DOne或者下拉刷新状态转变到done状态");
						}

					}
					if (headerState == 3) {
						if ((y - startY) > 0) {
							headerState = 1;
							updateHeaderState();
						}
					}
					// Reveals the header by a third of the drag: with headerHeight 60 and a 90 px
					// drag, the top padding is -60 + 30 = -30.
					if (headerState == 1) {
						headerView.setPadding(0, -1 * headerHeight
								+ (y - startY) / 3, 0, 0);
					}
					// Past the threshold the padding keeps growing; a 240 px drag gives 80 - 60 =
					// 20 px of space above the header.
					if (headerState == 0) {
						headerView.setPadding(0, (y - startY) / 3
								- headerHeight, 0, 0);
					}
				}
			}
			// 以上是头部操作
			int childCount = getChildCount();
			// With no rows on screen the bottom checks do not apply, so the event goes straight to
			// ListView.
			if (childCount == 0) {
				return super.onTouchEvent(event);
			} else {
				// The adapter count includes the header row; footerCount trims trailing rows from
				// it.
				int lastPosition = getAdapter().getCount() - footerCount;
				int currentY = rawY;
				int diff = currentY - lastRawY;
				int childBottom = getChildAt(childCount - 1).getBottom();
				int listViewHeight = getHeight() - getPaddingBottom();
				int firstVisible = getFirstVisiblePosition();
				// The refreshHandler sees the move first; if it consumes it, ListView does not
				// scroll.
				if (refreshHandler.onTouch(event)) {
					lastRawY = currentY;
					return true;
				}
				// The last row is on screen and its bottom is inside the padding. An upward drag
				// is then swallowed when refreshHandler.isTopReached() also holds.
				if (childCount + firstVisible >= lastPosition
						&& childBottom <= listViewHeight && diff < 0
						&& refreshHandler.isTopReached()) {
					lastRawY = currentY;
					return true;
				} else {
					// Every MOVE returns here or above, so it never reaches the ACTION_UP
					// handling.
					lastRawY = currentY;
					return super.onTouchEvent(event);
				}
			}
		case MotionEvent.ACTION_UP:
			// Releasing in state 1 snaps the header shut (3). Releasing in state 0 starts a
			// refresh (2) and keeps the header open until completeRefresh.
			if (headerState != 2 && headerState != 4) {
				if (headerState == 1) {
					headerState = 3;
					updateHeaderState();
					DebugLog.verbose("由下拉刷新状态，到done状态");
				}
				if (headerState == 0) {
					headerState = 2;
					updateHeaderState();
					// A static flag, so it is shared by every instance.
					refreshEnabled = true;
					DebugLog.verbose("由松开刷新状态，到done状态");
				}
			}
			pullStarted = false;
			flipPending = false;
			// Called on each release; its result is discarded.
			refreshHandler.isBottomReached();
			break;
		}
		// DOWN, UP and any other action land here. pullStarted is reset only on UP.
		lastRawY = rawY;
		return super.onTouchEvent(event);
	}
}
