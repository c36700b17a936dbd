/*
 * Tells its listener when the splash should end: at once from start when there is no ad, or when
 * skipAd(true) is called.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The splash's startup image. It ends at once when there is no ad to show, or when the ad is skipped.
 */
public class AdvSplashView extends FrameLayout {
    public interface OnSplashEventListener {
        void onFinish();
    }

    private OnSplashEventListener listener;

    /**
     * The two-argument constructor lets the view be inflated from XML.
     */
    public AdvSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSplashEventListener(OnSplashEventListener listener) {
        this.listener = listener;
    }

    public void start(boolean hasAd) {
        // The view is shown in both cases; with hasAd true nothing here ends the splash, and only
        // skipAd(true) does.
        setVisibility(VISIBLE);
        if (!hasAd) {
            finish();
        }
    }

    public void skipAd(boolean skip) {
        if (skip) {
            finish();
        }
    }

    private void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
