/*
 * A menu row view that inflates a row layout and inserts a red-dot image view with a default icon
 * into the row's icon container. The container and the icon are each given their own square size
 * from dimensions. The row's background follows its checked state, and it starts unchecked.
 * Getters expose the red-dot view and the icon container so callers can change the icon or add
 * views.
 */
package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.R;

public class PopMenuItem extends FrameLayout {

    private ViewGroup iconContainer;

    private TextView textView;

    private ImageRedDotView imageRedDotView;

    /**
     * Public, but writing it directly does not change the background; setChecked keeps the two in
     * step.
     */
    public boolean checked;

    public PopMenuItem(Context context) {
        super(context);
        init();
    }

    public PopMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setBackgroundResource(R.drawable.saturn__selector_white_focus_bg_round_checked);
        } else {
            setBackgroundResource(R.drawable.saturn__selector_white_focus_bg_round);
        }
    }

    private void init() {
        // Attaches the inflated row to this FrameLayout, so the lookups below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__item_pop_menu_row, this);
        iconContainer = (ViewGroup) findViewById(R.id.icon_container);

        imageRedDotView = new ImageRedDotView(getContext());
        // The red-dot view is a square the size of the container height, while its image gets a
        // smaller icon-height square.
        int w = (int) getResources().getDimension(R.dimen.saturn__pop_menu_item_icon_container_height);
        LayoutParams frameLayoutParams = new LayoutParams(w, w);
        imageRedDotView.setLayoutParams(frameLayoutParams);

        w = (int) getResources().getDimension(R.dimen.saturn__pop_menu_item_icon_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, w);
        imageRedDotView.getImageView().setLayoutParams(layoutParams);
        imageRedDotView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        // Default icon; callers replace it through getImageRedDotView.
        imageRedDotView.setImage(R.drawable.saturn__pop_message_center);

        iconContainer.addView(imageRedDotView);

        textView = (TextView) findViewById(R.id.text);

        int height = (int) getResources().getDimension(R.dimen.saturn__pop_menu_item_height);
        // Wrap-content width and a fixed row height from a dimension; a parent may replace these
        // params when the row is added.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));

        // Sets the initial unchecked background.
        setChecked(false);
    }

    public ImageRedDotView getImageRedDotView() {
        return imageRedDotView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public ViewGroup getIconContainer() {
        return iconContainer;
    }
}
