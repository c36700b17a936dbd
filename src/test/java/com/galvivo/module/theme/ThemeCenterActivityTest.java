/*
 * Tests the theme center reached from the main screen's theme button. It is a two-column grid of
 * theme cards with a full-width footer row whose text reports the loading state. The tests cover
 * paging when the list reaches its end, a failed load, and the marking of the picked theme.
 */
package com.galvivo.module.theme;

import static com.galvivo.TestSupport.next;
import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.MainTabActivity;
import com.galvivo.TestSupport;
import com.galvivo.adapter.holder.FooterViewHolder;
import com.lxf.sncgzltzsxyx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeCenterActivityTest {
    @After
    public void tearDown() {
        // Clears the dead address that one test sets, so the next test reaches the server.
        System.clearProperty("app.server");
    }

    private ThemeCenterActivity open(MainTabActivity main) throws Exception {
        main.findViewById(R.id.btn_theme_center).performClick();
        return next(main, ThemeCenterActivity.class);
    }

    private static RecyclerView list(ThemeCenterActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The footer's text, bound as the adapter binds it when the footer row shows. */
    private static String footer(ThemeCenterActivity activity) {
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        // The footer is always the last item; a fresh holder is created and bound for it, so its
        // text can be read even when that row is not laid out.
        int position = adapter.getItemCount() - 1;
        FooterViewHolder holder = (FooterViewHolder) adapter.createViewHolder(list(activity), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The footer text sits in the view with id OoooO from the base module's resources.
        return ((TextView) holder.itemView.findViewById(com.galvivo.base.R.id.OoooO)).getText().toString();
    }

    private static boolean footerIs(ThemeCenterActivity activity, String text) {
        return text.equals(footer(activity));
    }

    @Test
    public void firstPageFillsTwoColumnsThenTheEndLoadsTheRest() throws Exception {
        ThemeCenterActivity activity = open(TestSupport.mainScreen());
        // Waits for the footer text shown while more can be loaded, which marks the first page as
        // done.
        assertTrue(waitFor(() -> footerIs(activity, "上拉加载哦"), 10000));
        RecyclerView list = list(activity);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The 31 items are 30 theme cards plus the footer at position 30.
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals(2, grid.getSpanCount());
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        // Cards take one of the two columns, and the footer spans both.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(30));
        assertEquals("Theme center", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Bringing the footer into view loads the next page: 34 cards plus the footer make 35, and
        // the footer switches to its end-of-data text.
        list.scrollToPosition(30);
        assertTrue(waitFor(() -> footerIs(activity, "没有数据啦"), 10000));
        assertEquals(35, list.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestShowsFailed() throws Exception {
        MainTabActivity main = TestSupport.mainScreen();
        // The address is broken only after the main screen is up, so just the theme list request
        // fails and the list holds only the footer.
        System.setProperty("app.server", TestSupport.DEAD_ADDRESS);
        ThemeCenterActivity activity = open(main);
        assertTrue(waitFor(() -> footerIs(activity, "加载失败喽"), 10000));
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void tappedThemeIsMarkedOnEveryCardAndBackFinishes() throws Exception {
        ThemeCenterActivity activity = open(TestSupport.mainScreen());
        assertTrue(waitFor(() -> footerIs(activity, "上拉加载哦"), 10000));
        RecyclerView list = list(activity);
        // Taps card 3 and then card 0, so the mark must also move off a card that had it.
        for (int tapped : new int[]{3, 0}) {
            list.getChildAt(tapped).performClick();
            waitFor(() -> false, 200);
            // Every attached row but the last is checked: only the tapped card shows
            // tv_theme_current, and the others have it gone.
            for (int index = 0; index < list.getChildCount() - 1; index++) {
                View current = list.getChildAt(index).findViewById(R.id.tv_theme_current);
                assertEquals("card " + index, index == tapped ? View.VISIBLE : View.GONE, current.getVisibility());
            }
        }
        // The back image finishes the activity.
        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
