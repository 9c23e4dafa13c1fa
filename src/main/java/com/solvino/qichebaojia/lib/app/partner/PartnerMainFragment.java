package com.solvino.qichebaojia.lib.app.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvino.qichebaojia.lib.app.main.HomeFragment;

/**
 * The car-price library's main page as a host app embeds it: the home fragment (首页, 车型库,
 * 二手车 tabs).
 */
public class PartnerMainFragment extends Fragment {
    private static final int CONTAINER_ID = 0x7f0fca12;

    public static PartnerMainFragment newInstance() {
        return new PartnerMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(CONTAINER_ID);
        return frame;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(CONTAINER_ID, new HomeFragment()).commit();
        }
    }
}
