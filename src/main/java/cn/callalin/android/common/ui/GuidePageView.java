package cn.callalin.android.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide of full-screen pages in a {@link ScrollLayout}, starting at a given page, with an
 * optional row of page dots (given the two dot drawables) and an optional view laid over it.
 */
public class GuidePageView extends FrameLayout {

    private final List<View> pages;
    private final int startPage;
    private final Drawable dotOn;
    private final Drawable dotOff;
    private final View overlay;
    private ScrollLayout scrollLayout;
    private final List<ImageView> dots = new ArrayList<ImageView>();

    public GuidePageView(Context context, List<View> pages, int startPage, Drawable dotOn, Drawable dotOff,
            View overlay) {
        super(context);
        this.pages = pages;
        this.startPage = startPage;
        this.dotOn = dotOn;
        this.dotOff = dotOff;
        this.overlay = overlay;
        scrollLayout = new ScrollLayout(context) {
            @Override
            public void scrollToPage(int page) {
                super.scrollToPage(page);
                updateDots(page);
            }
        };
    }

    public void setPageListener(PageExceedListener listener) {
        scrollLayout.setPageListener(listener);
    }

    public ScrollLayout getScrollLayout() {
        return scrollLayout;
    }

    /** Adds the pages (and dots, overlay) and shows the start page. */
    public void init() {
        removeAllViews();
        scrollLayout.removeAllViews();
        dots.clear();
        for (View page : pages) {
            scrollLayout.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(scrollLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (dotOn != null && dotOff != null && pages.size() > 1) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER);
            for (int i = 0; i < pages.size(); i++) {
                ImageView dot = new ImageView(getContext());
                dot.setPadding(6, 0, 6, 0);
                dots.add(dot);
                row.addView(dot);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            lp.bottomMargin = 40;
            addView(row, lp);
        }
        if (overlay != null) {
            addView(overlay);
        }
        scrollLayout.scrollToPage(Math.max(0, Math.min(startPage, pages.size() - 1)));
    }

    void updateDots(int page) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageDrawable(i == page ? dotOn : dotOff);
        }
    }
}
