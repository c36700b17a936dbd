package com.galvivo;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.galvivo.engineer.EngineerLog;
import com.huijin.ads.enity.AdsResourceEnum;

import adsdk.AdEventAdapter;

/**
 * Ad callbacks for the splash. When the activity is no longer valid, an event only cancels the
 * timeout and leaves the latch and views alone.
 */
class SplashActivity$AdEventListener extends AdEventAdapter {
    final SplashActivity activity;

    SplashActivity$AdEventListener(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    private void showAdView() {
        // The null checks are needed because splashViews is set to null in onDestroy.
        if (activity.splashViews != null && activity.splashViews.adView != null) {
            activity.splashViews.adView.skipAd(true);
        }
    }

    @Override
    public void onAdLoadSuccess(String str, AdsResourceEnum adsResourceEnum) {
        super.onAdLoadSuccess(str, adsResourceEnum);
        if (!activity.isActivityValid()) {
            Log.e("SplashActivity", "onAdLoadSuccess ignored: splash activity is not valid");
            activity.cancelTimeout();
            return;
        }
        EngineerLog.d("SplashActivity", "广告加载成功");
        activity.cancelTimeout();
    }

    @Override
    public void onAdLoadError(CSJAdError cSJAdError, String str, AdsResourceEnum adsResourceEnum) {
        if (!activity.isActivityValid()) {
            Log.e("SplashActivity", "onAdLoadError ignored: splash activity is not valid");
            activity.cancelTimeout();
            return;
        }
        long elapsed = System.currentTimeMillis() - activity.startTime;
        // checkStartupImage returns false, so every valid load error counts down here. The 5000 ms
        // window from startTime applies only when a startup image is on.
        if (activity.checkStartupImage() && elapsed < 5000L) {
            activity.adSkipRequested = true;
            activity.runOnUiThread(() -> showAdView());
        } else if (activity.initLatch != null) {
            Log.e("SplashActivity", "count down -- onAdLoadError");
            activity.initLatch.countDown();
        }
    }

    @Override
    public void onAdClosed(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        if (!activity.isActivityValid()) {
            Log.e("SplashActivity", "onAdClosed ignored: splash activity is not valid");
            activity.cancelTimeout();
            return;
        }
        if (activity.initLatch != null) {
            Log.e("SplashActivity", "count down -- onAdClosed");
            activity.initLatch.countDown();
            // If this close brings the count to zero, navigation starts directly instead of
            // waiting for the waitForAllTasks thread to post it.
            if (activity.initLatch.getCount() <= 0L) {
                activity.navigateToMain();
            }
        }
    }

    @Override
    public void onAdPlayError(CSJAdError cSJAdError, String str, AdsResourceEnum adsResourceEnum, boolean z) {
        if (!activity.isActivityValid()) {
            Log.e("SplashActivity", "onAdPlayError ignored: splash activity is not valid");
            activity.cancelTimeout();
            return;
        }
        if (activity.initLatch != null) {
            Log.e("SplashActivity", "count down -- onAdPlayError");
            activity.initLatch.countDown();
        }
    }

    @Override
    public void onAdShowSuccess(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        super.onAdShowSuccess(mediationBaseManager, adsResourceEnum, z);
        if (!activity.isActivityValid()) {
            // A shown ad only logs here. The latch is counted when the ad closes or fails to play.
            Log.e("SplashActivity", "onAdShowSuccess ignored: splash activity is not valid");
            return;
        }
        EngineerLog.d("SplashActivity", "展示广告");
    }
}
