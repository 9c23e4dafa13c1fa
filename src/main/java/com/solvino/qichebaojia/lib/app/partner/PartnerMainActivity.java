package com.solvino.qichebaojia.lib.app.partner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * The car-price library's main page as a screen of its own.
 */
public class PartnerMainActivity extends AppCompatActivity {
    private static final int CONTAINER_ID = 0x7f0fca13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTAINER_ID);
        setContentView(frame);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, PartnerMainFragment.newInstance()).commit();
        }
    }
}
