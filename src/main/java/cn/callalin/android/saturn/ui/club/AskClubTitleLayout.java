/*
 * Builds a vertical header that stacks a search view, an ad slot and a solved-answer count line,
 * then closes it with a 7dp shaded band and a 1px grey rule. Both constructors call init, which
 * creates every child once and starts the search view hidden. reload() asks AdUtils to fill the ad
 * slot and has the count view refresh itself. The ad callback records whether any items came back,
 * and isAdLoaded() reports that result.
 */
package cn.callalin.android.saturn.ui.club;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.utils.AdUtils;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.ad.AdOptionsBaseCallback;
import cn.callalin.android.sdk.advert.ad.AdView;

/**
 * 头部布局
 * 1.新的广告位
 * 2.我的提问已回答数目
 */
public class AskClubTitleLayout extends LinearLayout {

    public AskClubTitleLayout(Context context) {
        super(context);
        init();
    }

    public AskClubTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private AskSearchView askSearchView;
    private AdView adView;
    private SolvedCountView solvedCountView;

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        askSearchView = new AskSearchView(getContext());
        adView = new AdView(getContext());
        solvedCountView = new SolvedCountView(getContext());
        View splitter = new View(getContext());
        // The band height is 7dp converted to pixels for the current display density, so a screen
        // with density 3.0 gets 21 px.
        LayoutParams splitterParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()));
        splitter.setLayoutParams(splitterParams);
        splitter.setBackgroundColor(getResources().getColor(R.color.saturn__focused_bg));
        View split = new View(getContext());
        LayoutParams splitParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        split.setLayoutParams(splitParams);
        split.setBackgroundColor(Color.parseColor("#e0e0e0"));

        // The order of these addView calls fixes the order from top to bottom: search, ad, solved
        // count, shaded band, grey rule.
        addView(askSearchView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(solvedCountView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(splitter);
        addView(split);

        askSearchView.setVisibility(View.GONE);
    }

    public void reload() {
        // 加载广告，并记录是否加载成功
        AdUtils.loadAd(adView, 137, new AdOptionsBaseCallback<Void>() {
            @Override
            public void onAdLoaded(List<AdItem> adItems, Void data) {
                // A null list and an empty list both count as not loaded. A later load that
                // returns no items resets the flag to false.
                adLoaded = adItems != null && adItems.size() > 0;
            }
        });
        solvedCountView.reload();
    }

    /**
     * Package-private, so the anonymous callback above can write it. It stays false until the
     * first ad callback runs.
     */
    boolean adLoaded = false;

    public boolean isAdLoaded() {
        return adLoaded;
    }
}
