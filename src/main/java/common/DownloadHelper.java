/*
 * Opens a file's address by starting an ACTION_VIEW intent from the given activity; DownloadEvent
 * carries that address.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DownloadHelper {
    /**
     * Hands the file's address to whatever app views it, which downloads it.
     */
    public static void handle(Activity activity, String task) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task)));
    }
}
