package com.callalin.takepicture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * STAND-IN for the licence OCR SDK's camera page (com.callalin.takepicture), which no registry
 * serves. No camera or recogniser exists here: "拍照识别" reports a failed recognition through the
 * SDK's local broadcasts (ACTION_TAKE_LICENSE_TAKE_PICTURE, then ACTION_TAKE_LICENSE_FAIL), which is
 * what the host counts to offer manual input.
 */
public class TakePictureFragment extends Fragment {

    private TextView hintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        hintView = new TextView(inflater.getContext());
        hintView.setGravity(Gravity.CENTER);
        Button button = new Button(inflater.getContext());
        button.setText("拍照识别");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(v.getContext());
                manager.sendBroadcast(new Intent("ACTION_TAKE_LICENSE_TAKE_PICTURE"));
                manager.sendBroadcast(new Intent("ACTION_TAKE_LICENSE_FAIL"));
            }
        });
        layout.addView(hintView);
        layout.addView(button);
        return layout;
    }

    public void showHint(String hint) {
        if (hintView != null) {
            hintView.setText(hint);
        }
    }
}
