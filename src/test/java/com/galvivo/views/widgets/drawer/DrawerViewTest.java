/*
 * Robolectric tests of DrawerView's four slides and its XML attributes. layOut gives the drawer a
 * 300 by 200 size inside a 1000 by 1000 FrameLayout and runs measure and layout by hand, so the
 * drawer has its size before any slide. slide starts each slide from x and y 0, passes a counter
 * as the end callback and advances the main looper one second so the animation can finish.
 */
package com.galvivo.views.widgets.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.views.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DrawerViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private DrawerView layOut(DrawerView drawer) {
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(drawer, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1000);
        return drawer;
    }

    /**
     * Checks that the callback ran exactly once and that the drawer ends with animating false, its
     * state equal to direction, and x and y within half a pixel of the expected values.
     */
    private void slide(DrawerView drawer, DrawerView.STATE direction, float x, float y) {
        drawer.setStateDef(direction);
        // Zeroing the position makes each slide independent of where the previous slide in the
        // same test left the drawer.
        drawer.setX(0);
        drawer.setY(0);
        AtomicInteger ended = new AtomicInteger();
        switch (direction) {
            case UP: drawer.slideUp(ended::incrementAndGet); break;
            case DOWN: drawer.slideDown(ended::incrementAndGet); break;
            case LEFT: drawer.slideLeft(ended::incrementAndGet); break;
            case RIGHT: drawer.slideRight(ended::incrementAndGet); break;
        }
        assertTrue(drawer.animating);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, ended.get());
        assertFalse(drawer.animating);
        assertEquals(direction, drawer.getState());
        assertEquals(x, drawer.getX(), 0.5f);
        assertEquals(y, drawer.getY(), 0.5f);
    }

    @Test
    public void slidesEndAtTheComputedPositions() {
        DrawerView drawer = layOut(new DrawerView(activity));
        drawer.setPaddingSide(20);
        // With width 300, height 200 and paddingSide 20, horizontal slides end at plus or minus
        // (300 − 20) = 280, while vertical ones end at plus or minus 200, the full height. These
        // expectations therefore apply paddingSide only to sideways slides.
        slide(drawer, DrawerView.STATE.DOWN, 0, 200);
        slide(drawer, DrawerView.STATE.UP, 0, -200);
        slide(drawer, DrawerView.STATE.LEFT, -280, 0);
        slide(drawer, DrawerView.STATE.RIGHT, 280, 0);
    }

    @Test
    public void readsAttributesAndResets() {
        DrawerView drawer = new DrawerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultState, "left")
                .addAttribute(R.attr.state, "right")
                .addAttribute(R.attr.paddingSide, "20px").build());
        assertEquals(DrawerView.STATE.LEFT, drawer.getStateDef());
        assertEquals(DrawerView.STATE.RIGHT, drawer.getState());
        AtomicInteger measured = new AtomicInteger();
        // Registered before layOut, so the one measure pass that layOut forces is counted; the
        // count of 1 shows the listener fires once for that pass.
        drawer.setOnMeasureCompleteListener(measured::incrementAndGet);
        layOut(drawer);
        assertEquals(1, measured.get());
        assertTrue(drawer.isMeasureCompleted());
        // Snapped to the left leaving 20 px, then shifted one width less 20 toward the right.
        assertEquals(0, drawer.getX(), 0.5f);
        drawer.setX(123);
        // reset brings x back from a manual 123 to 0, the same x that the measure pass gave for
        // state RIGHT over default LEFT.
        drawer.reset();
        assertEquals(0, drawer.getX(), 0.5f);
    }
}
