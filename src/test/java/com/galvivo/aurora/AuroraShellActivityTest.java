/*
 * Checks that the aurora button on the main screen opens AuroraShellActivity with an
 * AuroraDashboardFragment in auroraHostContainer. It also checks that recreating a shell, as on a
 * configuration change, leaves exactly one dashboard whose view is shown. The recreated shell is a
 * second one built without an intent, so the first shell's state plays no part.
 */
package com.galvivo.aurora;

import static com.galvivo.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.galvivo.MainTabActivity;
import com.galvivo.TestSupport;
import com.galvivo.aurora.feature.dashboard.presentation.AuroraDashboardFragment;
import com.galvivo.aurora.feature.shell.presentation.AuroraShellActivity;
import com.lxf.sncgzltzsxyx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuroraShellActivityTest {
    @Test
    public void hostsOneDashboardAlsoAfterRecreation() throws Exception {
        MainTabActivity main = TestSupport.mainScreen();
        main.findViewById(R.id.btn_aurora).performClick();
        AuroraShellActivity started = next(main, AuroraShellActivity.class);
        assertTrue(started.getSupportFragmentManager().findFragmentById(R.id.auroraHostContainer) instanceof AuroraDashboardFragment);

        ActivityController<AuroraShellActivity> controller = Robolectric.buildActivity(AuroraShellActivity.class).setup();
        controller.recreate();
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        // A single fragment after recreate shows that the restored dashboard is not joined by a
        // freshly added one.
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof AuroraDashboardFragment);
        assertTrue(fragments.get(0).getView().isShown());
    }
}
