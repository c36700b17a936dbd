/*
 * A one-use builder: with wraps an activity, the setters record the colour and font choice, and
 * init writes them to the window; the defaults are a black bar with light icons.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Collects the status bar's colour and font, and applies them to the activity's window in init.
 */
public class StatusBarHelper {
    private Activity activity;
    private int color = Color.BLACK;
    private boolean darkFont;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        // The resource is resolved right away, so this must run before destroy; when both this and
        // transparentBar are called, the later call wins.
        color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public StatusBarHelper darkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public StatusBarHelper transparentBar() {
        color = Color.TRANSPARENT;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar background, and the colour set next
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared, so the other system UI flags already on
        // the decor view stay as they are; setting it gives dark icons on a light bar.
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void destroy() {
        // After this, init and statusBarColor must not be called, since both use the activity.
        activity = null;
    }
}
