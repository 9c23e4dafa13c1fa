package cn.callalin.calmetec.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.callalin.calmetec.R;

/**
 * 页面标题栏：左侧返回、中间标题、右侧文字按钮（无文字时隐藏）
 */
public class TitleView extends FrameLayout {

    private TextView titleText;
    private TextView rightText;
    private View leftView;
    private OnTitleClickListener listener;
    // Set by the default onLeftClick, so the left button knows that the listener left it alone.
    private static boolean leftClickUnhandled;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.calmetec__view_title, this, true);
        titleText = (TextView) findViewById(R.id.calmetec__title_text);
        rightText = (TextView) findViewById(R.id.calmetec__title_right);
        leftView = findViewById(R.id.calmetec__title_left);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    leftClickUnhandled = false;
                    listener.onLeftClick();
                    if (!leftClickUnhandled) {
                        return;
                    }
                }
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).onBackPressed();
                }
            }
        });
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        rightText.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public View getRightClickView() {
        return rightText;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * 左侧、标题、右侧的点击；左侧与标题有默认处理，可只实现需要的部分
     */
    public interface OnTitleClickListener {
        default void onLeftClick() {
            leftClickUnhandled = true;
        }

        default void onTitleClick() {
        }

        void onRightClick();
    }
}
