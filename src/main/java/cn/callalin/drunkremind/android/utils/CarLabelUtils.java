/*
 * Builds small coloured label TextViews from a CarLabel's name and colour string, binds up to
 * three labels into a container's tag1, tag2 and tag3 views, and stores the user's name and phone
 * in the default SharedPreferences. Bordered and bound labels use a translucent stroke and rounded
 * corners. They keep their CarLabel as a view tag keyed by the view id, which bindLabels reads to
 * skip restyling. Color.parseColor throws IllegalArgumentException for a colour string it cannot
 * parse.
 */
package cn.callalin.drunkremind.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.model.CarLabel;

import java.util.List;

/**
 * 标签相关的工具类
 */
public class CarLabelUtils {

    private CarLabelUtils() {
        // 避免被实例化
    }

    /**
     * White fill, a 2-pixel stroke and text all in the label's colour, with square corners; unlike
     * the other builders it stores no CarLabel tag.
     */
    public static View createLabelView(LayoutInflater layoutInflater, ViewGroup parent, CarLabel label) {
        TextView textView = (TextView) layoutInflater.inflate(R.layout.optimus__car_list_item_label, parent, false);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        int color = Color.parseColor(label.color);
        drawable.setStroke(2, color);
        textView.setBackground(drawable);
        textView.setText(label.name);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public static View createBorderedLabelView(LayoutInflater layoutInflater, ViewGroup parent, CarLabel label) {
        TextView textView = (TextView) layoutInflater.inflate(R.layout.optimus__car_list_item_label, parent, false);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        int color = Color.parseColor(label.color);
        drawable.setStroke(2, makeTranslucent(color));
        drawable.setCornerRadius(DimenUtils.dip2px(2f));
        textView.setBackground(drawable);
        textView.setText(label.name);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        // Stored under the view id so bindLabels can compare colours when this view is reused.
        textView.setTag(textView.getId(), label);
        return textView;
    }

    public static void showLabels(ViewGroup parent, List<CarLabel> labels) {
        bindLabels(parent, labels, false);
    }

    public static void bindLabels(ViewGroup parent, List<CarLabel> labels, boolean showFirstTwo) {
        // No labels hides the container with INVISIBLE, so it still takes up its layout space.
        if (CollectionUtils.isEmpty(labels)) {
            parent.setVisibility(View.INVISIBLE);
            return;
        }
        parent.setVisibility(View.VISIBLE);
        TextView[] tags = {
                (TextView) parent.findViewById(R.id.tag1),
                (TextView) parent.findViewById(R.id.tag2),
                (TextView) parent.findViewById(R.id.tag3)
        };
        for (int i = 0; i < 3; i++) {
            TextView tag = tags[i];
            // Slots past the end of the list are hidden: with two labels, tag3 is GONE.
            if (i > labels.size() - 1) {
                tag.setVisibility(View.GONE);
                continue;
            } else {
                tag.setVisibility(View.VISIBLE);
            }
            CarLabel label = labels.get(i);
            CarLabel existingLabel = (CarLabel) tag.getTag(tag.getId());

            // A slot already styled for the same colour only gets new text and keeps its drawable
            // and stored tag.
            if (existingLabel != null && StringUtils.isNotEmpty(existingLabel.color) && existingLabel.color.equals(label.color)) {
                tag.setText(label.name);
                continue;
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            int color = Color.parseColor(label.color);
            drawable.setStroke(2, makeTranslucent(color));
            drawable.setCornerRadius(DimenUtils.dip2px(2f));
            tag.setBackground(drawable);
            tag.setText(label.name);
            tag.setTextColor(color);
            tag.setGravity(Gravity.CENTER);
            tag.setTag(tag.getId(), label);
        }
        // showFirstTwo hides the third slot even when three labels exist.
        if (showFirstTwo) {
            //只显示前两个标签
            tags[2].setVisibility(View.GONE);
        } else if (CollectionUtils.size(labels) > 2) {
            tags[2].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the RGB bits and replaces alpha with 255 / 5 = 51, so 0xFF3366CC becomes 0x333366CC.
     */
    public static int makeTranslucent(int color) {
        int r = (color & 0x00ff0000) >> 16;
        int g = (color & 0x0000ff00) >> 8;
        int b = color & 0x000000ff;
        return Color.argb(255 / 5, r, g, b);
    }

    public static void saveUserInfo(Context context, String userName, String userPhone) {
        // Both keys are overwritten together; apply updates the in-memory values at once and
        // writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("KEY_USER_NAME", userName)
                .putString("KEY_USER_PHONE", userPhone)
                .apply();
    }

    public static void showUserInfo(Context context, TextView tvUserName, TextView tvUserPhone) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Unset keys give null, which leaves the TextViews empty.
        String userName = sp.getString("KEY_USER_NAME", null);
        String userPhone = sp.getString("KEY_USER_PHONE", null);
        tvUserName.setText(userName);
        tvUserPhone.setText(userPhone);
    }

    /**
     * Returns null when nothing has been saved.
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("KEY_USER_NAME", null);
    }

    public static String getUserPhone(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("KEY_USER_PHONE", null);
    }
}
