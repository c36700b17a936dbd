/*
 * With no setters, its fields stay false and null unless a reflective parser such as Gson fills
 * them.
 */
package com.galvivo.adv.views;

/**
 * The config's startup image entry (app.config.starupPic).
 */
public class StartUpImageConfig {
    private boolean enabled;
    private String imageInfo;

    public boolean isEnabled() {
        return enabled;
    }

    public String getImageInfo() {
        return imageInfo;
    }
}
