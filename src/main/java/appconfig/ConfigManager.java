/*
 * Fetches the config from the server path /api/config on a background task and keeps the last good
 * copy. fetchConfig sets the flag, stores the parsed object, clears the flag and then tells the
 * listener; getConfig reads single keys from the stored copy.
 */
package appconfig;

import com.galvivo.request.utils.HttpHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import apphelper.JsonParser;
import executor.TaskExecutor;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private volatile boolean fetching;
    private volatile ConfigData config;

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isFetching() {
        return fetching;
    }

    /**
     * Fetches the config from the app's server in the background; the listener hears the outcome on that thread.
     */
    public void fetchConfig(OnConfigAcquireListener listener) {
        // The flag is set before the task is queued, so isFetching is already true when this
        // returns.
        fetching = true;
        TaskExecutor.execute(() -> {
            JsonObject values = null;
            try {
                values = JsonParser.getInstance().fromJson(new String(HttpHelper.get("/api/config", null), StandardCharsets.UTF_8), JsonObject.class);
            } catch (IOException e) {
            }
            // A failed request and a body that is not a JSON object both end here, and the stored
            // config is left as it was.
            if (values == null) {
                fetching = false;
                listener.onAcquireConfigFail();
                return;
            }
            config = new ConfigData(values);
            fetching = false;
            listener.onAcquireConfigSuccess(config);
        });
    }

    public <T> T getConfig(String key, Class<T> type, T defaultValue) {
        ConfigData data = config;
        // No config yet or a missing key gives the default. So does a JSON null, because its text
        // "null" parses to null.
        JsonElement value = data == null ? null : data.values.get(key);
        T result = value == null ? null : JsonParser.getInstance().fromJson(value.toString(), type);
        return result == null ? defaultValue : result;
    }
}
