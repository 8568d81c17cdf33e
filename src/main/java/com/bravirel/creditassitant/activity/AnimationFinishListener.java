/*
 * Closes AfterPhoneActivity when an animation it is attached to ends. Start and repeat events do
 * nothing, so finish runs once per animation end.
 */
package com.bravirel.creditassitant.activity;

import android.view.animation.Animation;

final class AnimationFinishListener implements Animation.AnimationListener {
    final AfterPhoneActivity activity;

    AnimationFinishListener(AfterPhoneActivity setActivity) {
        this.activity = setActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
