/*
 * A dashboard fragment that only inflates its layout. attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package com.galvivo.aurora.feature.dashboard.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lxf.sncgzltzsxyx.R;

public class AuroraDashboardFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aurora_dashboard, container, false);
    }
}
