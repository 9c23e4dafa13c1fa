package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture of a feed ad: fills the width it gets and keeps the picture's ratio; it is released
 * with the other ad image views.
 */
public class SmartImageView extends AdImageView {

    public SmartImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
