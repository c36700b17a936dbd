/*
 * Hears how a config fetch ended, on the fetching thread: the data, or a failure.
 */
package appconfig;

import androidx.annotation.NonNull;

public interface OnConfigAcquireListener {
    void onAcquireConfigSuccess(@NonNull ConfigData configData);

    void onAcquireConfigFail();
}
