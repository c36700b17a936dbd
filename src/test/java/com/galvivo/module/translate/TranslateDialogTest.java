/*
 * Robolectric tests of the translate dialog opened from the main screen. The translate helper
 * types text into et_input, clicks btn_translate and takes the last dialog Robolectric recorded.
 * The tests then read the dialog's source and result views, its failure toast and its close
 * button.
 */
package com.galvivo.module.translate;

import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.MainTabActivity;
import com.galvivo.TestSupport;
import com.galvivo.bird.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateDialogTest {
    /**
     * Returns ShadowDialog.getLatestDialog(), so it relies on the click having shown the dialog
     * before performClick returns; otherwise it gives an older dialog or none.
     */
    private Dialog translate(MainTabActivity main, String text) {
        ((EditText) main.findViewById(R.id.et_input)).setText(text);
        main.findViewById(R.id.btn_translate).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSourceAndTranslationThenCloses() throws Exception {
        Dialog dialog = translate(TestSupport.mainScreen(), "hello world");
        assertTrue(dialog.isShowing());
        assertEquals("hello world", text(dialog, R.id.tv_source));
        // The result is polled through waitFor rather than read at once, because it is filled in
        // after the click returns. The expected text has the form [tl] q that
        // GoogleTranslateStandIn answers with, here with tl as en-US.
        assertTrue(waitFor(() -> "[en-US] hello world".equals(text(dialog, R.id.tv_result)), 10000));
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failingEndpointLeavesResultEmptyAndSaysSo() throws Exception {
        MainTabActivity main = TestSupport.mainScreen();
        System.setProperty("translate.url", TestSupport.DEAD_ADDRESS);
        Dialog dialog = translate(main, "hello");
        // A failed request shows up only as this toast; the next two lines check that the result
        // view stays empty and the dialog stays open.
        assertTrue(waitFor(() -> "翻译失败，请重试！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", text(dialog, R.id.tv_result));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void otherEnginesAreNotImplemented() {
        // kotlin.NotImplementedError is an Error, not an Exception; assertThrows accepts any
        // Throwable, so it is caught here.
        assertThrows(kotlin.NotImplementedError.class, () -> TranslateHelper.INSTANCE.translate(ITranslateInterface.TranslateEngineType.BING, "auto", "en", "hi", null));
    }
}
