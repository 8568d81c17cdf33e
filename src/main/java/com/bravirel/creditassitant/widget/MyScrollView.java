/*
 * ScrollView that hides the soft keyboard while the user drags. On each move event it asks the
 * input method manager whether input is active. If so, it walks its own child tree and asks the
 * manager to hide the keyboard for every EditText found. Scrolling itself is left to ScrollView.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private static final String TAG = MyScrollView.class.getSimpleName();

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 当手指滑动scrollView的时候，隐藏掉输入法键盘
     */
    public final void hideKeyboardInGroup(ViewGroup viewGroup , InputMethodManager inputMethodManager) {
        // Recurses through nested groups so an EditText at any depth is reached.
        int childCount = viewGroup.getChildCount();

        for(int i=0 ; i<childCount ; ++i) {
            View child = viewGroup.getChildAt(i);

            if(child instanceof EditText){
                // Flag 0 sets no condition, so the keyboard is hidden however it was opened; the
                // token only names the window the EditText sits in.
                inputMethodManager.hideSoftInputFromWindow(child.getWindowToken(), 0);
            }else if(child instanceof ViewGroup ){
                hideKeyboardInGroup((ViewGroup)child  ,inputMethodManager);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A press needs no action; only dragging hides the keyboard.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The lookup and hiding run on every move event while the input method is active.
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Called without a view, isActive reports whether any view is currently active in
                // the input method.
                if(inputMethodManager.isActive() ){
                    hideKeyboardInGroup(this ,inputMethodManager);
                }
                break;
        }
        // The event always goes on to ScrollView, so hiding the keyboard never stops the scroll.
        return super.onTouchEvent(ev);
    }
}
