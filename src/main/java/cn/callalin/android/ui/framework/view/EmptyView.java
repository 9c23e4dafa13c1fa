package cn.callalin.android.ui.framework.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "nothing here" line of a list.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setText("暂无数据");
    }

    public static EmptyView newInstance(Context context) {
        return new EmptyView(context);
    }
}
