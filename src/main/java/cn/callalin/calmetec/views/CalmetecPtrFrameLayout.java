package cn.callalin.calmetec.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.callalin.calmetec.pulltorefresh.PtrFrameLayout;

/**
 * 违章信息页使用的下拉刷新容器
 */
public class CalmetecPtrFrameLayout extends PtrFrameLayout {

    public CalmetecPtrFrameLayout(Context context) {
        super(context);
    }

    public CalmetecPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
