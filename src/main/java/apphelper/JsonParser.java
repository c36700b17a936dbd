/*
 * Holds one shared Gson instance that turns JSON text into an object of the given class.
 */
package apphelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParser {
    private static final JsonParser instance = new JsonParser();
    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return instance;
    }

    /**
     * Null for null or malformed input.
     */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            // Malformed text throws a subclass of JsonParseException and gives null; the text
            // "null" also gives null.
            return json == null ? null : gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
