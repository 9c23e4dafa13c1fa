package cn.callalin.calmetec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提交按钮：加载中显示进度并禁止点击
 */
public class SubmitButton extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    private CharSequence text;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = size / 3;
        progressBar.setVisibility(View.GONE);
        addView(progressBar, progressParams);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(16);
        textView.setDuplicateParentStateEnabled(true);
        if (attrs != null) {
            text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (text != null && text.toString().startsWith("@")) {
                int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
                text = id == 0 ? null : context.getText(id);
            }
            textView.setText(text);
        }
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        setEnabled(false);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
        setEnabled(true);
    }
}
