package ad;

import adsdk.AdEventAdapter;
import adsdk.AdInitCallback;

/**
 * Stand-in of the ad SDK's manager. There is no ad network here, so it has no splash ad to give; it
 * keeps the listeners it is handed and calls none of them by itself.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    public AdInitCallback initCallback;
    public AdEventAdapter eventListener;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(AdInitCallback initCallback, AdEventAdapter eventListener) {
        this.initCallback = initCallback;
        this.eventListener = eventListener;
    }

    public AdConfig getSplashAdConfig() {
        return null;
    }

    public void cancelSplash() {
    }

    public void release() {
        initCallback = null;
        eventListener = null;
    }
}
