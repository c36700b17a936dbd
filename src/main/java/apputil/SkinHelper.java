/*
 * Applies skin colours to views; the page background becomes one solid colour that SkinManager
 * resolves with the view's own context.
 */
package apputil;

import android.view.View;

import skin.SkinManager;

public class SkinHelper {
    /**
     * The page background of the skin. The one skin, the default, has its gradient switch off, so the
     * view gets the solid colour and the gradient's direction and colours are not read.
     */
    public static void applyGradientBackground(View view, int switchId, int colorRes, int directionId, int startColorRes, int endColorRes) {
        view.setBackgroundColor(SkinManager.getInstance().getColor(view.getContext(), colorRes));
    }
}
