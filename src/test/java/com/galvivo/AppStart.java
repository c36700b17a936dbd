/*
 * Drives the app screen by screen in Robolectric. launch builds each activity from the intent that
 * the previous screen started, prints its visible texts and keeps it in activity for the next
 * step. start follows started activities until none comes, then may type into et_input and click a
 * named button. Finally, draw renders the current screen to a PNG.
 */
package com.galvivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lxf.sncgzltzsxyx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would, in Robolectric, with the stand-ins: the manifest's launcher activity
 * and each screen it moves on to, printed with its visible text. -Dtap names a button of the last screen
 * to tap, after -Dtext is typed into its input. The last screen is drawn to target/screen.png.
 * Not a test: the test command leaves it out (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The screen launched most recently; the follow loop, the tap and later launches all read it.
     */
    private Activity activity;

    @Test
    public void start() throws Exception {
        TestSupport.startServers();
        Application app = RuntimeEnvironment.getApplication();
        View screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The first screen gets 15 seconds to move on, since it runs the app's start checks; each
        // later screen gets one second, and the loop ends at the first screen that starts nothing
        // within its time.
        long patience = 15000;
        // peek leaves the intent in place and getNextStartedActivity then takes it, so each
        // started activity is launched only once.
        while (TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, patience)) {
            screen = launch(shadowOf(activity).getNextStartedActivity());
            patience = 1000;
        }
        String tap = System.getProperty("tap");
        if (tap != null) {
            // Text is typed only when the screen has an et_input field and the text property is
            // set; the tap itself needs neither.
            EditText input = activity.findViewById(R.id.et_input);
            if (input != null && System.getProperty("text") != null) {
                input.setText(System.getProperty("text"));
            }
            View button = find(activity.getWindow().getDecorView(), tap);
            if (button == null) {
                throw new IllegalArgumentException("No button \"" + tap + "\" on " + activity.getClass().getSimpleName());
            }
            System.out.println("-- tap " + tap);
            button.performClick();
            // A started activity wins over a dialog; if the click causes neither, the current
            // screen is drawn as it looks after the click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null) {
                screen = launch(next);
            } else if (dialog != null && dialog.isShowing()) {
                // Idling for two seconds lets the dialog's posted work run before its texts are
                // printed.
                TestSupport.waitFor(() -> false, 2000);
                screen = dialog.getWindow().getDecorView();
                print("Dialog " + dialog.getClass().getSimpleName(), screen);
            }
        }
        draw(screen, "target/screen.png");
    }

    private View launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and visibility, as a real launch
        // would.
        activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds of looper idling let posted work and background results reach the screen
        // before it is printed.
        TestSupport.waitFor(() -> false, 2000);
        View root = activity.getWindow().getDecorView();
        print(type.getSimpleName(), root);
        return root;
    }

    private static void print(String name, View root) {
        System.out.println("== " + name);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels print too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                printTexts(((ViewGroup) view).getChildAt(index));
            }
        }
    }

    private static View find(View view, String text) {
        // Matches the full text while ignoring case, so tap "ok" finds OK, and only on a clickable
        // view; the first match in depth-first order wins.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()) && view.isClickable()) {
            return view;
        }
        for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++) {
            View found = find(((ViewGroup) view).getChildAt(index), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void draw(View root, String path) throws Exception {
        // A view that has not been laid out has size 0, and createBitmap rejects a zero side, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its folder must already exist.
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- " + path + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
