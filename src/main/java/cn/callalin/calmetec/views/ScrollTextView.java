/*
 * Shows one line of HTML-styled text inside an MCHorizontalScrollView and rechecks whether the
 * text is wider than the scroll area after each text change. setWeizhangTitles renders a list of
 * titles with counts as coloured HTML and caches that HTML per city code. When the list is empty
 * it falls back to the cache, or to zero counts if no cache exists.
 */
package cn.callalin.calmetec.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.common.weizhang.data.WeizhangResult;
import cn.callalin.android.core.utils.PreferenceUtils;
import cn.callalin.calmetec.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends RelativeLayout {

    ImageView leftDivider;
    ImageView rightDivider;
    private TextView textView;
    private MCHorizontalScrollView scrollView;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.calmetec__scroll_text_view, this);
        textView = (TextView) findViewById(R.id.tvShow);
        leftDivider = (ImageView) findViewById(R.id.iv_left_div);
        rightDivider = (ImageView) findViewById(R.id.iv_right_div);
        scrollView = (MCHorizontalScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollStopListener(new ScrollStopHandler(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setText(String text) {
        // Html.fromHtml turns the markup into styled text; canScroll then recomputes the scroll
        // state from the current child widths.
        textView.setText(Html.fromHtml(text));
        scrollView.canScroll();
    }

    public String getText() {
        // Returns the parsed text without markup, so it differs from the HTML string passed to
        // setText.
        return textView.getText().toString();
    }

    public void setWeizhangTitles(List<WeizhangResult.TitleItem> titleList, String cityCode) {
        if(titleList == null || titleList.size() == 0) {
            // fall back to the last cached titles, else to zero counts
            String cacheWeizhangTile =
                    PreferenceUtils.getString("weizhang_title_list", cityCode, "");
            // The cache holds the HTML source that putString below writes for the same key and
            // cityCode, so it has to be parsed again here.
            if(!TextUtils.isEmpty(cacheWeizhangTile)) {
                textView.setText(Html.fromHtml(cacheWeizhangTile));
                // The cached path re-evaluates scroll state and returns here.
                scrollView.canScroll();
                return;
            } else {
                titleList = createDefaultItems(0, 0, 0);
            }
        }
        // Each item adds a grey title and a red count followed by non-breaking spaces, so two
        // items give two such pairs on one line.
        StringBuilder builder = new StringBuilder();
        for(WeizhangResult.TitleItem t: titleList) {
            builder.append(String.format("<font size='3' color='#666666'>%s&nbsp;&nbsp;</font><font size='3' color='#ff2b2b'>%s &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font>", t.title, Integer.valueOf(t.num)));
        }
        textView.setText(Html.fromHtml(builder.toString()));
        // The zero-count default markup is cached too, so later empty lists for this city reuse it
        // instead of rebuilding it.
        PreferenceUtils.putString("weizhang_title_list", cityCode, builder.toString());
        scrollView.canScroll();
    }

    /**
     * Returns three items with ids "wz", "kf" and "fk", carrying the given counts in that order.
     */
    public List<WeizhangResult.TitleItem> createDefaultItems(int wzCount, int kfCount, int fkCount) {
        List<WeizhangResult.TitleItem> list = new ArrayList<>();
        list.add(new WeizhangResult.TitleItem("wz", "违章", wzCount));
        list.add(new WeizhangResult.TitleItem("kf", "扣分", kfCount));
        list.add(new WeizhangResult.TitleItem("fk", "罚款", fkCount));
        return list;
    }
}
