/*
 * A title bar that inflates a layout holding left, center and right LinearLayout containers and
 * sizes itself to the title bar height dimension. The other methods fill those containers.
 * setTitle lazily creates a single title TextView in the center panel and then reuses it. setImage
 * and setDefaultText place a back-icon ImageView or a styled TextView into a panel the caller
 * passes in, and set the click listener on the panel itself. createShadowTextView is the shared
 * factory for every text view here. Callers get the panels from the getters and hand them to these
 * helpers.
 */
package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.saturn.R;

public class NavigationBarLayout extends RelativeLayout {

    private LinearLayout leftPanel;
    private LinearLayout centerPanel;
    private LinearLayout rightPanel;

    private TextView titleTextView;

    public NavigationBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationBarLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the inflated children to this layout and returns
        // this layout, so view refers to the bar itself.
        View view = inflate(getContext(), R.layout.saturn__widget_navigation_bar, this);
        // The dimension is read in pixels and truncated to an int; the same height is used for the
        // bar and for the square image buttons in setImage.
        int titleBarHeight = (int) getContext().getResources().getDimension(R.dimen.core__title_bar_height);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight));
        leftPanel = (LinearLayout) findViewById(R.id.leftContainer);
        centerPanel = (LinearLayout) findViewById(R.id.centerContainer);
        rightPanel = (LinearLayout) findViewById(R.id.rightContainer);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.core__title_bar_drawable));
    }

    /**
     * The first call builds the title view, clears the center panel and adds the view; later calls
     * only change the text and return the same view.
     */
    public TextView setTitle(String title) {
        if (titleTextView == null) {
            titleTextView = createShadowTextView();
            // Together with the single line and END ellipsize from createShadowTextView, titles
            // longer than about ten ems are cut with an ellipsis.
            titleTextView.setMaxEms(10);
            titleTextView.setTextColor(getResources().getColor(R.color.core__title_bar_text_color));
            centerPanel.removeAllViews();
            centerPanel.addView(titleTextView, titleTextView.getLayoutParams());
        }
        titleTextView.setText(title);
        return titleTextView;
    }

    private TextView createShadowTextView() {
        TextView textView = new TextView(getContext());
        // The size dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.core__title_bar_text_size));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // 10 dp of horizontal padding, converted to pixels.
        int padding = MiscUtils.dp2px(10);
        textView.setPadding(padding, 0, padding, 0);
        textView.setSingleLine(true);
        // A zero-radius, semi-transparent black shadow offset one pixel upward.
        textView.setShadowLayer(0, 0, -1, 0x7e000000);
        // Weight 1 with wrap-content width lets the text take the panel's leftover space,
        // centered.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * 设置图片button，默认清空button panel
     *
     * @param panel          button所存放的panel
     * @param keepOldButtons 设为true则保留之前的button
     * @param l              button的点击监听器
     */
    public ImageView setImage(LinearLayout panel, boolean keepOldButtons, View.OnClickListener l) {
        // The image is always the back icon; callers can change it through the returned ImageView.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.core__title_bar_back_icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (!keepOldButtons) {
            panel.removeAllViews();
        }
        panel.setGravity(Gravity.CENTER);
        // Each image button is a square whose side is the title bar height.
        panel.addView(imageView, new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.core__title_bar_height),
                (int) getResources().getDimension(R.dimen.core__title_bar_height)));
        // The listener goes on the panel, so the whole panel is the click target, and it replaces
        // the panel's previous listener even when old buttons are kept.
        panel.setOnClickListener(l);
        return imageView;
    }

    public ViewGroup wrapTitleBarView(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // The wrapper centers the view inside itself, but it gets no layout params of its own; the
        // caller sets them when adding it to a panel.
        RelativeLayout wrapperContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        wrapperContainer.addView(view, layoutParams);
        return wrapperContainer;
    }

    /**
     * 设置图片button，默认清空button panel
     *
     * @param panel button所存放的panel
     * @param l     button的点击监听器
     */
    public ImageView setImage(LinearLayout panel, View.OnClickListener l) {
        return setImage(panel, false, l);
    }

    public TextView createTextView(String text, int color) {
        if (text == null) {
            text = "";
        }
        TextView textView = createShadowTextView();
        textView.setText(text);
        // color is a color value, not a resource id.
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Clears the panel and adds an empty, larger-styled text view; the caller sets the text
     * through the returned view.
     */
    public TextView setDefaultText(LinearLayout panel, View.OnClickListener l) {
        TextView textView = createShadowTextView();
        textView.setTextColor(getResources().getColor(R.color.saturn__title_bar_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.saturn__g_text_size_large));
        panel.removeAllViews();
        panel.addView(textView);
        // A null listener leaves any listener already on the panel in place.
        if (l != null) {
            panel.setOnClickListener(l);
        }
        return textView;
    }

    public LinearLayout getLeftPanel() {
        return leftPanel;
    }

    public LinearLayout getCenterPanel() {
        return centerPanel;
    }

    public LinearLayout getRightPanel() {
        return rightPanel;
    }
}
