package adsdk;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.huijin.ads.enity.AdsResourceEnum;

/**
 * Stand-in of the ad SDK's event adapter: each callback does nothing.
 */
public class AdEventAdapter {
    public void onAdLoadSuccess(String id, AdsResourceEnum resource) {
    }

    public void onAdLoadError(CSJAdError error, String id, AdsResourceEnum resource) {
    }

    public void onAdClosed(MediationBaseManager manager, AdsResourceEnum resource, boolean rewarded) {
    }

    public void onAdPlayError(CSJAdError error, String id, AdsResourceEnum resource, boolean rewarded) {
    }

    public void onAdShowSuccess(MediationBaseManager manager, AdsResourceEnum resource, boolean rewarded) {
    }
}
