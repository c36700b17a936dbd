/*
 * Process-wide holder of the public key string; the field is volatile, so a key set on a
 * background thread is seen by readers on other threads.
 */
package security;

public class KeyHolder {
    private static final KeyHolder instance = new KeyHolder();
    private volatile String key;

    public static KeyHolder getInstance() {
        return instance;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
