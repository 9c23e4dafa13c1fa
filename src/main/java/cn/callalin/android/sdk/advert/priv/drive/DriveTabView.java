package cn.callalin.android.sdk.advert.priv.drive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.advert_sdk.R;

/**
 * The two tabs of the test-drive page, "new" and "hot": the highlighted one is blue and bold, and
 * highlighting a tab (by a tap or by the page) selects it through the listener. While disabled,
 * taps on the tabs are ignored.
 */
public class DriveTabView extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF2D8CF0;
    private static final int COLOR_NORMAL = 0xFF666666;

    public interface TabSwitchListener {
        void onNewTabClick();

        void onHotTabClick();
    }

    private final TextView newTab;
    private final TextView hotTab;
    private TabSwitchListener listener;

    public DriveTabView(Context context) {
        this(context, null);
    }

    public DriveTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        newTab = createTab(context, R.string.adsdk__drive_tab_new);
        hotTab = createTab(context, R.string.adsdk__drive_tab_hot);
        newTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    highlightNewTab();
                }
            }
        });
        hotTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    highlightHotTab();
                }
            }
        });
    }

    private TextView createTab(Context context, int textId) {
        TextView tab = new TextView(context);
        tab.setText(textId);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        int padding = Math.round(getResources().getDisplayMetrics().density * 10);
        tab.setPadding(0, padding, 0, padding);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    public void setListener(TabSwitchListener listener) {
        this.listener = listener;
    }

    /** Highlights the "new" tab and tells the listener, which shows (and loads) that tab. */
    public void highlightNewTab() {
        select(newTab, hotTab);
        if (listener != null) {
            listener.onNewTabClick();
        }
    }

    public void highlightHotTab() {
        select(hotTab, newTab);
        if (listener != null) {
            listener.onHotTabClick();
        }
    }

    private void select(TextView selected, TextView other) {
        selected.setTextColor(COLOR_SELECTED);
        selected.getPaint().setFakeBoldText(true);
        other.setTextColor(COLOR_NORMAL);
        other.getPaint().setFakeBoldText(false);
        selected.invalidate();
        other.invalidate();
    }
}
