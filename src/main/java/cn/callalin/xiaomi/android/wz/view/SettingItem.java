package cn.callalin.xiaomi.android.wz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.xiaomi.android.wz.R;

/**
 * A row of the "me" page: icon, title and an arrow, set from the layout (settingIcon,
 * settingTitle).
 */
public class SettingItem extends LinearLayout {

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.wz__view_setting_item, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        ((TextView) findViewById(R.id.wz__setting_item_title)).setText(a.getString(R.styleable.SettingItem_settingTitle));
        int icon = a.getResourceId(R.styleable.SettingItem_settingIcon, 0);
        ImageView iconView = (ImageView) findViewById(R.id.wz__setting_item_icon);
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(GONE);
        }
        a.recycle();
    }
}
