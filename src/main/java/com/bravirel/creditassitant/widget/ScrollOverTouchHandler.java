package com.bravirel.creditassitant.widget;

import android.view.MotionEvent;

/**
 * Touch interception, touch handling and top/bottom edge checks supplied together as one handler.
 */
public interface ScrollOverTouchHandler {
	/**触摸事件拦截
	 * @param event 触摸事件
	 * @return 是否拦截
	 */
	boolean onInterceptTouch(MotionEvent event);
	
	/**触摸事件
	 * @param event 触摸事件
	 * @return 是否处理
	 */
	boolean onTouch(MotionEvent event);

	/**顶部是否已到达
	 * @return true已到达
	 */
	boolean isTopReached();
	
	/**底部是否已到达
	 * @return true已到达
	 */
	boolean isBottomReached();
}
