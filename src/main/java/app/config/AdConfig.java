/*
 * Builds a key-to-value map once from an embedded comma-separated list of key:value settings, and
 * returns that same cached map on later calls.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {
    private static HashMap<String, String> cache;

    public static Map<String, String> getConfig() {
        if (cache != null)
            return cache;

        try {

            // The map is cached before parsing, so if parsing throws, the partly filled map is
            // returned now and on every later call.
            cache = new HashMap<>();

            // Strip the surrounding brackets, then parse the "key:value" pairs
            String data = "[fbAdSplash:-, fbAppId:-, fbAdReward:-, fbAdNative:-, fbAdInterstitial:-, fbAdBanner:-, gitCommitId:684d02089e5bc61941bb111f97288829d7d084e2, gitCommitTime:5000, admobAdNative:ca-app-pub-0000000000000000/0000000000, admobAdSplash:ca-app-pub-0000000000000000/0000000000, admobAdInterstitial:ca-app-pub-0000000000000000/0000000000, admobAdBanner:ca-app-pub-0000000000000000/0000000000, admobAdReward:ca-app-pub-0000000000000000/0000000000, mtAppId:000000, mtAppKey:00000000000000000000000000000000, mtRewardPId:000000, mtRewardUId:0000000, mtBannerPId:000000, mtBannerUId:0000000, mtNativePId:000000, mtNativeUId:0000000, mtSplashPId:000000, mtSplashUId:0000000, mtImageInterstitialPId:-, mtImageInterstitialUId:-, mtVideoInterstitialPId:000000, mtVideoInterstitialUId:0000000]".substring(1, 774);

            String[] array = data.split(",");

            for (int i = 0; i < array.length; i++) {
                String entry = array[i];

                // Only the text before the first colon and the text between the first and second
                // colons are used; an item with no colon throws and ends the loop.
                String[] pair = entry.split(":");

                // Spaces are removed from keys only; values are stored exactly as split.
                cache.put(pair[0].replace(" ", ""), pair[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cache;
    }
}
