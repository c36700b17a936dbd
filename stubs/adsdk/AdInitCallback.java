package adsdk;

/**
 * Stand-in of the ad SDK's init callback.
 */
public interface AdInitCallback {
    void onInitSuccess(boolean requireFrequentConfig);

    void onInitFail();
}
