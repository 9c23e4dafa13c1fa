package com.solvino.qichebaojia.lib.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A car-price screen made of lines of text and action buttons, built in code: the base of the
 * library's smaller target screens (details, lists opened from other pages).
 */
public abstract class SimpleContentActivity extends BaseActivity {
    private LinearLayout content;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        scroll.addView(content);
        getContentFrame().addView(scroll, 0);
        buildContent();
    }

    /**
     * Adds the screen's lines and actions.
     */
    protected abstract void buildContent();

    protected TextView addLine(CharSequence text, int sizeSp, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(0, 8, 0, 8);
        content.addView(view);
        return view;
    }

    protected TextView addLine(CharSequence text) {
        return addLine(text, 15, 0xFF333333);
    }

    protected Button addAction(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        content.addView(button);
        return button;
    }

    protected void addView(View view) {
        content.addView(view);
    }

    protected void clearContent() {
        content.removeAllViews();
    }

    public static void startScreen(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
