/*
 * Wraps one ValueAnimator that moves a DrawerView along one axis and marks the drawer animating
 * from start until the end. The caller builds it, may set a duration and a listener, and then
 * calls start.
 */
package com.galvivo.views.widgets.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import animation.AnimationListener;

/**
 * Moves the drawer's y (vertical) or x from start to destination, then leaves it in the given state.
 */
class DrawerSlideAnimator {
    private final DrawerView drawer;
    private final ValueAnimator animator;
    private AnimationListener listener;

    DrawerSlideAnimator(final DrawerView drawer, int start, int destination, final boolean vertical, final DrawerView.STATE state) {
        this.drawer = drawer;
        animator = ValueAnimator.ofFloat(start, destination);
        // Each frame sets an absolute coordinate: from 0 to 600 vertically, y passes through every
        // value in between.
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (vertical) {
                drawer.setY(value);
            } else {
                drawer.setX(value);
            }
        });
        // The drawer's flag and state change before the listener runs, so the listener sees the
        // final state. This end callback also fires after a cancel.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                drawer.animating = false;
                drawer.state = state;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }

    void setDuration(int duration) {
        animator.setDuration(duration);
    }

    void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * animating is set before the animator starts, so it is already true on the first frame.
     */
    void start() {
        drawer.animating = true;
        animator.start();
    }
}
