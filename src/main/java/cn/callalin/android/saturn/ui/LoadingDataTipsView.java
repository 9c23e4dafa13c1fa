package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Covers a page while its data loads, or shows a notice (tap to retry). */
public class LoadingDataTipsView extends LinearLayout {
    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView text;

    public LoadingDataTipsView(Context context) {
        this(context, null);
    }

    public LoadingDataTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        icon = new ImageView(context);
        text = new TextView(context);
        addView(progress);
        addView(icon);
        addView(text);
        showLoading();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        icon.setVisibility(GONE);
        text.setText("正在加载...");
    }

    public void showTips(String tips, int iconResId) {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        icon.setVisibility(iconResId != 0 ? VISIBLE : GONE);
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        }
        text.setText(tips);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
