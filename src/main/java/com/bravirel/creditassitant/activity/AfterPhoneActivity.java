/*
 * Shows a translucent screen for a number just called that belongs to no customer, with a card
 * that slides in from the top. onCreate slides the card down and posts AfterPhoneRunnable for ten
 * seconds later. The close button and a tap on the background call handleDelayedAction, which
 * slides the card up with AnimationFinishListener. Tapping the card hands the number to
 * SaveOrViewClickListener and finishes at once.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.service.SaveOrViewClickListener;

/**
 * 通话后弹窗 for a number that is no customer ("extra_tel"): a card at the top offers to save it
 * as a customer. It slides away by itself after ten seconds (AfterPhoneRunnable), or on "关闭" or
 * a tap beside it.
 */
public class AfterPhoneActivity extends Activity implements View.OnClickListener {

	private static final long SHOW_MILLIS = 10 * 1000;

	private String tel;

	private View popParent;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		tel = getIntent().getStringExtra("extra_tel");
		setContentView(R.layout.activity_after_phone);
		popParent = findViewById(R.id.pop_parent);
		((TextView) findViewById(R.id.tvNumber)).setText(tel);
		findViewById(R.id.rlParent).setOnClickListener(this);
		findViewById(R.id.rlAction).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);

		slideCard(popParent, null);
		handler.postDelayed(new AfterPhoneRunnable(this), SHOW_MILLIS);
	}

	/** Slides the card up; AnimationFinishListener then closes the screen. */
	void handleDelayedAction() {
		// Cancels the pending ten-second runnable, so a close by hand is not followed by a second
		// slide.
		handler.removeCallbacksAndMessages(null);
		slideCard(popParent, new AnimationFinishListener(this));
	}

	/** Slides the card down into place, or (with a listener, told at the end) up out of sight. */
	static void slideCard(View card, Animation.AnimationListener listener) {
		// Y moves from -1 to 0 of the card's own height when showing, and from 0 to -1 when
		// hiding, over 500 ms. Only the hiding slide fills after, so the card stays out of sight
		// until its listener acts.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, listener == null ? -1 : 0, Animation.RELATIVE_TO_SELF, listener == null ? 0 : -1);
		animation.setDuration(500);
		animation.setFillAfter(listener != null);
		animation.setAnimationListener(listener);
		card.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAction:
			// saves the number as a new 潜在客户 "客户N" and opens it, as the card during the call does
			SaveOrViewClickListener.saveOrView(null, tel, this, false);
			finish();
			break;
		case R.id.rlParent:
		case R.id.btnClose:
			handleDelayedAction();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the pending callbacks keeps the runnable from acting on a destroyed screen.
		handler.removeCallbacksAndMessages(null);
	}
}
