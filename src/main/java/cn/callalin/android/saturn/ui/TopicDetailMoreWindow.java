/*
 * Shows a full-width popup of option buttons in two rows for a topic detail page. Each option is a
 * vertical container holding an icon and a label, tagged with its integer id and kept in viewList.
 * A click on one hands that id and the container to the registered OptionSelectedListener.
 * setOnlyAuthor and setDesc restyle their option by finding its icon and label through the tag.
 * The constructor assigns data and both flags before doInit, because doInit reads all three.
 */
package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.ScreenUtils;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailMoreWindow extends AbstractPopupWindow implements View.OnClickListener {
    /**
     * Each id doubles as an option container's view tag and as the value sent to the listener.
     */
    public static final int ID_ONLY_LZ = 0;
    public static final int ID_CHANGE_PAGE = 1;
    public static final int ID_REVERT = 2;
    public static final int ID_JUBAO = 3;
    public static final int ID_SHARE = 4;
    public static final int ID_DELETE = 5;
    public static final int ID_REMOVE_FAVOR = 7;

    private final TopicDetailJsonData data;
    private final boolean onlyAuthor;
    private final boolean desc;
    private List<View> viewList;
    private OptionSelectedListener optionSelectedListener;

    public TopicDetailMoreWindow(Context context,
                                 TopicDetailJsonData data,
                                 boolean onlyAuthor,
                                 boolean desc) {
        super(context);
        this.data = data;
        this.onlyAuthor = onlyAuthor;
        this.desc = desc;
        doInit(context);
    }

    /**
     * Compares ids ignoring case; with no signed-in user the result is false.
     */
    private boolean isSelf(TopicDetailJsonData data) {
        return AccountManager.getInstance().getCurrentUser() != null
            && AccountManager.getInstance().getCurrentUser().getCallalinId().equalsIgnoreCase(data.getUserId());
    }

    @Override
    protected void initView(Context context) {

    }

    /**
     * The first row always holds the only-author, paging and order options. The second row holds
     * delete for the user's own topic or report for anyone else's, followed by share.
     */
    protected void doInit(Context context) {
        viewList = new ArrayList<View>();
        View v = View.inflate(context, R.layout.saturn__widget_popupwin_tool_menu, null);
        setContentView(v);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.container);
        layout.addView(createOptionView(ID_ONLY_LZ, R.drawable.saturn__selector_forum_single_louz, "楼主"));
        layout.addView(createOptionView(ID_CHANGE_PAGE, R.drawable.saturn__topic_detail_toolbar_paging_icon, "翻页"));
        layout.addView(createOptionView(ID_REVERT, R.drawable.saturn__selector_forum_tools_sort, "倒序"));

        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.container1);
        if (!isSelf(data)) {
            layout1.addView(createOptionView(ID_JUBAO, R.drawable.saturn__topic_detail_report_icon, "举报"));
        } else {
            layout1.addView(createOptionView(ID_DELETE, R.drawable.saturn__topic_detail_delete_icon, "删除"));
        }

        layout1.addView(createOptionView(ID_SHARE, R.drawable.saturn__topic_detail_toolbar_share_icon, "分享"));
        // The width is the full screen width, and the height is measured from the inflated
        // content.
        setWidth(ScreenUtils.getDisplayMetrics().widthPixels);
        setHeight(measureViewHeight(v));
        // These calls must come after all options are created, since the setters find their views
        // by searching viewList.
        setOnlyAuthor(onlyAuthor);
        setDesc(desc);
    }

    public void setOnlyAuthor(boolean b) {
        // A null result here is possible only if no option was created with this id.
        ImageView imageView = findImageView(ID_ONLY_LZ);
        TextView textView = findTextView(ID_ONLY_LZ);
        if (b) {
            imageView.setImageResource(R.drawable.saturn__topic_detail_louz_icon_v);
            textView.setTextColor(context.getResources().getColor(R.color.saturn__topic_more_height_light));
        } else {
            imageView.setImageResource(R.drawable.saturn__topic_detail_louz_icon);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * When desc is true the option is highlighted and its label switches to the ascending-order
     * text; otherwise it is white and shows the reverse-order text.
     */
    public void setDesc(boolean desc) {
        ImageView imageView = findImageView(ID_REVERT);
        TextView textView = findTextView(ID_REVERT);
        if (desc) {
            imageView.setImageResource(R.drawable.saturn__topic_detail_toolbar_sort_icon_v);
            textView.setTextColor(context.getResources().getColor(R.color.saturn__topic_more_height_light));
        } else {
            imageView.setImageResource(R.drawable.saturn__topic_detail_toolbar_sort_icon);
            textView.setTextColor(Color.WHITE);
        }
        if (desc) {
            textView.setText("正序");
        } else {
            textView.setText("倒序");
        }
    }

    public void setOptionSelectedListener(OptionSelectedListener optionSelectedListener) {
        this.optionSelectedListener = optionSelectedListener;
    }

    private View createOptionView(int id, int iconRes, String text) {
        // Zero width with weight 1 gives every option in a row an equal share, so three options
        // each take a third.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(lp);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.saturn__selector_forum_tool_layout_bg);
        // Vertical padding is ten times the inherited padding value; there is no horizontal
        // padding.
        int p = padding * 10;
        linearLayout.setPadding(0, p, 0, p);
        linearLayout.setClickable(true);

        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setBackgroundResource(iconRes);
        // Icon and label copy the container's pressed state, so selector drawables react when the
        // container is tapped.
        iv.setDuplicateParentStateEnabled(true);

        TextView tv = new TextView(context);
        LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvlp.topMargin = MiscUtils.dpToPx(3);
        tv.setLayoutParams(tvlp);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setDuplicateParentStateEnabled(true);

        linearLayout.addView(iv);
        linearLayout.addView(tv);
        linearLayout.setOnClickListener(this);
        // The boxed id tag is what findView and onClick read back.
        linearLayout.setTag(id);
        viewList.add(linearLayout);

        return linearLayout;
    }

    private ImageView findImageView(int id) {
        return findView(id, ImageView.class);
    }

    private TextView findTextView(int id) {
        return findView(id, TextView.class);
    }

    /**
     * Scans viewList for the container with this id, then returns its first child whose exact
     * runtime class equals clazz; subclasses do not match. Returns null if nothing matches.
     */
    private <T extends View> T findView(int id, Class<T> clazz) {
        for (View view : viewList) {
            if ((Integer) view.getTag() == id) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i).getClass() == clazz) {
                        return (T) viewGroup.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (optionSelectedListener != null) {
            optionSelectedListener.onOptionSelected((Integer) v.getTag(), v);
        }
    }

    /**
     * Receives the tapped option's id constant and its container view.
     */
    public interface OptionSelectedListener {
        public void onOptionSelected(int id, View view);
    }
}
