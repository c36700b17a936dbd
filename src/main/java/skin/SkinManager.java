/*
 * Reads colours straight from the app's resources through ContextCompat. Separately, it remembers
 * the id of the current theme, which stays null until setCurrentTheme is first called; getColor
 * never looks at that id.
 */
package skin;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The app's own resources are its one skin. The current theme is the id of the theme last picked.
 */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();
    private String currentTheme;

    public static SkinManager getInstance() {
        return instance;
    }

    public int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public void setCurrentTheme(String themeId) {
        currentTheme = themeId;
    }
}
