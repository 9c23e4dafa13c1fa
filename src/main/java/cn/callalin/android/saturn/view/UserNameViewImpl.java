/*
 * Horizontal row holding a single-line user name that ellipsizes at the end, followed by a
 * container of 20dp square icons. Callers clear the icons and then append them in order, passing
 * each icon's index so spacing comes out right. appendIcon always adds at the end; the index
 * affects only the margin.
 */
package cn.callalin.android.saturn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.utils.DialogHelper;
import cn.callalin.android.saturn.utils.ImageUtils;

public class UserNameViewImpl extends LinearLayout implements UserNameView {

    private LinearLayout iconsContainer;
    private TextView textView;
    /**
     * Sets the icon container's height and each icon's width and height, all converted to pixels
     * with DialogHelper.dpToPx.
     */
    public static final int ICON_SIZE_DP = 20;

    public UserNameViewImpl(Context context) {
        super(context);
        init();
    }

    public UserNameViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        textView = new TextView(getContext());
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine();
        // Size 15 in the TextView default unit, scaled sp.
        textView.setTextSize(15);
        addView(textView);

        iconsContainer = new LinearLayout(getContext());
        iconsContainer.setGravity(Gravity.LEFT);
        // The 8dp left padding separates the first icon from the name.
        iconsContainer.setPadding(DialogHelper.dpToPx(8), 0, 0, 0);
        iconsContainer.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, DialogHelper.dpToPx(ICON_SIZE_DP)));
        addView(iconsContainer);
    }

    @Override
    public void setUserName(String userName) {
        textView.setText(userName);
    }

    @Override
    public void clearIcons() {
        // Removes every icon view; the name text stays.
        iconsContainer.removeAllViews();
    }

    @Override
    public void appendIcon(int index, String url) {
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(
                DialogHelper.dpToPx(ICON_SIZE_DP),
                DialogHelper.dpToPx(ICON_SIZE_DP));
        // Every icon but the first keeps a 5dp gap to the one before it.
        params.setMargins(index > 0 ? DialogHelper.dpToPx(5) : 0, 0, 0, 0);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(params);

        // Image loading from the URL is handed to ImageUtils before the view is added to the row.
        ImageUtils.displayImage(imageView, url);
        iconsContainer.addView(imageView);
    }

    @Override
    public View getView() {
        return this;
    }
}
