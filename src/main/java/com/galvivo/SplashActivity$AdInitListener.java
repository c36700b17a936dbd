package com.galvivo;

import android.util.Log;

import com.galvivo.engineer.EngineerLog;

import adsdk.AdInitCallback;

class SplashActivity$AdInitListener implements AdInitCallback {
    final SplashActivity activity;

    SplashActivity$AdInitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitSuccess(boolean requireFrequentConfig) {
        EngineerLog.d("SplashActivity", "广告初始化成功");
        if (activity.handler != null) {
            // Removing any queued 1001 first keeps at most one ad check pending. 1001 equals
            // checkAdMsg.
            activity.handler.removeMessages(1001);
            activity.handler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onInitFail() {
        EngineerLog.d("SplashActivity", "广告初始化失败");
        // A failed ad init counts the latch down once, so startup continues without an ad.
        if (activity.initLatch != null) {
            Log.e("SplashActivity", "count down -- 3");
            activity.initLatch.countDown();
        }
    }
}
