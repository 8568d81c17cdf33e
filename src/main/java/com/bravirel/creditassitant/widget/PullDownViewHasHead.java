/*
 * Stacks a ScrollOverListViewHasHead with a load-more footer and decides, for the list's edge
 * callbacks, when to ask the listener to load more or refresh. isTopReached starts onLoadMore when
 * more rows exist than fit on screen, more are expected and no load is running. isBottomReached
 * starts onRefresh only when the static refreshEnabled flag is set. notifyFinished and
 * onRefreshComplete only enqueue messages 5 and 3 on handler; any view updates happen when
 * PullDownHandler handles them. listener starts as PullDownEmptyListener until setListener
 * replaces it.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

/**
 * Hosts a list whose footer row, footerView, shows load-more state. The list reports touch and
 * edge events back through ScrollOverTouchHandler.
 */
public class PullDownViewHasHead extends LinearLayout implements ScrollOverTouchHandler
{
	ScrollOverListViewHasHead listView;
	TextView footerText;
	PullDownActionListener listener;
	/**
	 * Spinner shown while more rows are expected or loading.
	 */
	ProgressBar footerProgress;
	private float lastTouchY;
	private RelativeLayout footerView;
	/**
	 * True from the start of a load; it blocks further load triggers while it stays true.
	 */
	boolean loading;
	private boolean dragged;
	/**
	 * Gates isTopReached; showFooter sets it and hideFooter clears it.
	 */
	private boolean hasMore;

	private Handler handler = new PullDownHandler(this);

	public PullDownViewHasHead(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public PullDownViewHasHead(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pulldown_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.pull_refresh_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_refresh_progress);
		footerView.setOnClickListener(new PullDownLoadMoreClickListener(this));
		// ScrollOverListView
		listView = new ScrollOverListViewHasHead(context);
		listView.setRefreshHandler(this);

		// A cache color hint of 0 is transparent.
		listView.setCacheColorHint(0);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listener = new PullDownEmptyListener(this);
		listView.addFooterView(footerView);
	}

	private void setHasMore(boolean hasMore) {
		// True keeps the spinner visible and calls setBottomPosition on the list; false shows a
		// fixed footer message and hides the spinner.
		if (hasMore) {
			listView.setBottomPosition();
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerText.setText("邮件不自动收取");
			footerProgress.setVisibility(View.GONE);
		}
		this.hasMore = hasMore;
	}

	public final void notifyFinished()
	{
		handler.sendEmptyMessage(5);
	}

	public final void setListener(PullDownActionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final boolean onInterceptTouch(MotionEvent ev) {
		// Each intercept records the start Y and clears dragged; returning false leaves the touch
		// with the list.
		dragged = false;
		lastTouchY = ev.getRawY();
		return false;
	}

	public final void onRefreshComplete()
	{
		handler.sendEmptyMessage(3);
	}

	@Override
	public final boolean onTouch(MotionEvent ev) {
		// True while movement from the start stays under 50 px, e.g. 30 px gives true and 60 px
		// gives false unless dragged is set.
		return dragged || ((int) Math.abs(ev.getRawY() - lastTouchY) < 50);
	}

	public final ListView getListView()
	{
		return listView;
	}

	@Override
	public final boolean isTopReached() {
		if (hasMore && !loading) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			// Compares visible non-footer rows with all non-footer rows, e.g. first 0, last 10 and
			// one footer give 10 visible; a count of 21 means 20 rows, and 10 < 20 starts a load.
			boolean currentScreenHasMore = lastVisiblePosition - listView.getFooterViewsCount() - firstVisiblePosition + 1 < listView.getCount() - listView.getFooterViewsCount();
			if (currentScreenHasMore) {
				// Set before the callback so a repeated edge event cannot start a second load.
				loading = true;
				footerText.setText("加载更多中...");
				footerProgress.setVisibility(View.VISIBLE);
				listener.onLoadMore();
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isBottomReached()
	{
		// refreshEnabled is static and shared by every instance. Clearing it here makes onRefresh
		// fire once per flag.
		if (ScrollOverListViewHasHead.refreshEnabled)
		{
			ScrollOverListViewHasHead.refreshEnabled = false;
			listener.onRefresh();
		}

		return false;
	}

	public final void lockListScroll()
	{
		// Only toggles the list's pullEnabled flag.
		listView.pullEnabled = false;
	}

	public final void unlockListScroll()
	{
		listView.pullEnabled = true;
	}

	public final void hideFooter()
	{
		footerView.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		// Clearing hasMore here means isTopReached no longer starts loads.
		setHasMore(false);
	}

	public final void showFooter()
	{
		footerView.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		setHasMore(true);
	}
}
