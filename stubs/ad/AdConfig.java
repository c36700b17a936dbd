package ad;

/**
 * Stand-in of the ad SDK's ad config.
 */
public class AdConfig {
    private String adId;

    public String getAdId() {
        return adId;
    }
}
