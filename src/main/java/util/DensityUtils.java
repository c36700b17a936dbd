/*
 * Converts dp to pixels using the system display density, rounded; 10 dp at density 2.75 gives 28.
 */
package util;

import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
