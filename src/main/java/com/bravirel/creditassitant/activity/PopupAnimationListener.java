/*
 * Closes AfterPhonePopupActivity once its animation ends: the popup view is removed from the
 * window manager if it is attached, and then the activity finishes.
 */
package com.bravirel.creditassitant.activity;

import android.view.animation.Animation;

final class PopupAnimationListener implements Animation.AnimationListener {
    final AfterPhonePopupActivity activity;

    PopupAnimationListener(AfterPhonePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A null parent means the view is not attached, and WindowManager.removeView rejects a
        // detached view, so removal is skipped in that case or when there is no window manager.
        if (!(this.activity.windowManager == null || this.activity.popupView.getParent() == null)) {
            this.activity.windowManager.removeView(this.activity.popupView);
        }
        this.activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
