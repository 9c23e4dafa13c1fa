package com.solvino.qichebaojia.lib.app.configuration;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a ConfigurationFragment under a title bar; the child sets the title ("车型对比(3)") and
 * hides the bar in landscape.
 */
public class ConfigurationContainerFragment extends Fragment {
    private static final int CONTAINER_ID = 0x7f0fca14;

    private TextView titleBar;
    private CharSequence title;
    private boolean titleBarVisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(inflater.getContext());
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextColor(Color.parseColor("#333333"));
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        titleBar.setPadding(padding, padding, padding, padding);
        titleBar.setText(title);
        titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
        root.addView(titleBar);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(CONTAINER_ID);
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // The child reads the car list or serial id from this fragment's arguments.
            ConfigurationFragment child = new ConfigurationFragment();
            child.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(CONTAINER_ID, child).commit();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleBar != null) {
            titleBar.setText(title);
        }
    }

    public void setTitleBarVisible(boolean visible) {
        this.titleBarVisible = visible;
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
