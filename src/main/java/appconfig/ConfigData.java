/*
 * Wraps the config's JSON object; ConfigManager.getConfig reads its keys one at a time.
 */
package appconfig;

import com.google.gson.JsonObject;

/**
 * The app's config as the server gives it: one JSON object.
 */
public class ConfigData {
    public final JsonObject values;

    public ConfigData(JsonObject values) {
        this.values = values;
    }
}
