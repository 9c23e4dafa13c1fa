package cn.callalin.android.im.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The chat's title bar: back on the left, the partner's name, the menu on the right. */
public class MCTitleBarView extends LinearLayout {
    public enum ViewType {
        LEFT, RIGHT
    }

    public interface MCTitleBarCallback {
        void onMCTitleBarClick(ViewType type);
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private MCTitleBarCallback callback;

    public MCTitleBarView(Context context) {
        this(context, null);
    }

    public MCTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = button(context, "返回", ViewType.LEFT);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        rightView = button(context, "更多", ViewType.RIGHT);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, String text, final ViewType type) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setPadding(24, 16, 24, 16);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onMCTitleBarClick(type);
                }
            }
        });
        return v;
    }

    public void setTitleBarCallback(MCTitleBarCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getRightView() {
        return rightView;
    }
}
