package cn.callalin.android.ui.framework.tips.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

import cn.callalin.android.ui.framework.tips.TipsType;
import cn.callalin.android.ui.framework.tips.TipsView;

/**
 * A layout that can lay a tip over its content, one of each {@link TipsType}.
 */
public class TipsLayout extends FrameLayout {

    private final Map<TipsType, TipsView> tips = new EnumMap<>(TipsType.class);

    public TipsLayout(Context context) {
        super(context);
    }

    public TipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showTips(TipsType type) {
        TipsView tip = tips.get(type);
        if (tip == null) {
            tip = type.createTips(getContext());
            tips.put(type, tip);
            addView(tip.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        tip.getView().setVisibility(View.VISIBLE);
        tip.getView().bringToFront();
    }

    public void hideTips(TipsType type) {
        TipsView tip = tips.get(type);
        if (tip != null) {
            tip.getView().setVisibility(View.GONE);
        }
    }
}
