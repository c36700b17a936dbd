/*
 * Hosts the Aurora screen: onCreate inflates the shell layout and, on a first launch only, places
 * an AuroraDashboardFragment in the host container.
 */
package com.galvivo.aurora.feature.shell.presentation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.aurora.feature.dashboard.presentation.AuroraDashboardFragment;
import com.lxf.sncgzltzsxyx.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuroraShellActivity extends AppCompatActivity {

    // Cache of views keyed by their id.
    @NotNull
    public Map<Integer, View> viewsById = new LinkedHashMap<Integer, View>();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aurora_shell);

        // On recreation the fragment manager restores the earlier fragment with its state, and
        // replacing it here would throw that away for a fresh dashboard.
        if (savedInstanceState == null) {

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.auroraHostContainer, new AuroraDashboardFragment())
                    .commit();
        }
    }
}
