/*
 * Shows pairs of dials in a horizontally scrolling RecyclerView, with a small dot that tracks the
 * scroll position. Styled attributes read in init set the column count and whether the "me" page
 * variant is used. initView then derives each item's width from the screen width and builds the
 * list, so init must run first. setData recomputes the scrollable range before handing the pairs
 * to the adapter, and the scroll listener turns the list's horizontal offset into a left margin
 * for the dot.
 */
package cn.callalin.xiaomi.android.wz.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.weizhang.adapter.DialAdapter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.calmetec.utils.ScreenUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.data.Dial;

import java.util.List;

public class DialView extends FrameLayout {

    private DialAdapter adapter;
    /**
     * Number of items that fit across the screen; itemWidth is the screen width divided by this.
     */
    private int columns = 5; // 默认显示5列
    private boolean usedInMeFragment = false; // 是否为我的页面的表盘显示
    private int itemWidth;

    private View dotLayout;
    private View dotView;
    private FrameLayout.LayoutParams dotLayoutParams;
    private int scrollBarLength;

    private static final int dotWidth = 7;
    private static final int dotHeight = 13;

    /**
     * Pixels the list can scroll beyond one screen width; 0 means everything fits and the dot row
     * is hidden.
     */
    private int maxScroll;

    public DialView(Context context) {
        super(context);
        init(null);
        initView();
    }

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        initView();
    }

    public void setCellClickInterceptor(CellClickInterceptor cellClickInterceptor) {
        if (adapter != null) {
            adapter.setCellClickInterceptor(cellClickInterceptor);
        }
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wz__dial_view, 0, 0);
            int columns = typedArray.getInteger(R.styleable.wz__dial_view_columns, 5);
            // Zero or negative values are ignored and the default of 5 is kept, which also keeps
            // the later division by columns valid.
            if (columns > 0) {
                this.columns = columns;
            }
            usedInMeFragment = typedArray.getBoolean(R.styleable.wz__dial_view_used_in_me_fragment, false);
            typedArray.recycle();
        }
    }

    public void setData(List<DialPair> data) {
        // A null or empty list is ignored, so the pairs already shown stay in place.
        if (!CollectionUtils.isEmpty(data)) {
            updateScrollRange(data.size());
            adapter.setData(data);
        }
    }

    public List<DialPair> getCurrentShowData() {
        if (adapter != null && adapter.getItemCount() > 0) {
            return adapter.getList();
        }
        // Returns null rather than an empty list when the adapter has no items.
        return null;
    }

    public void updateUI() {
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateScrollRange(int size) {
        // Example: a 1080 px screen with 5 columns gives items 216 px wide. 8 items span 1728 px,
        // so maxScroll is 648. 4 items span 864 px, so the result is negative and is clamped to 0.
        int scrollRange = itemWidth * size - ScreenUtils.getScreenWidth(getContext());
        maxScroll = scrollRange < 0 ? 0 : scrollRange;
        dotLayout.setVisibility(maxScroll == 0 ? View.GONE : View.VISIBLE);
    }

    private void setScrollBar(int scrollX) {
        if (maxScroll != 0) {
            // Maps the offset linearly onto the bar: with maxScroll 648, an offset of 324 puts the
            // dot at half of scrollBarLength. The float math stops integer division from
            // truncating the ratio to 0.
            int margin = (int) ((scrollX * 1.0f / maxScroll) * scrollBarLength);
            if(dotLayoutParams != null){
                dotLayoutParams.setMargins(margin, 0, 0, 0);
            }
            dotView.setLayoutParams(dotLayoutParams);
        }
    }

    private void initView() {
        itemWidth = ScreenUtils.getScreenWidth(getContext()) / columns;
        scrollBarLength = DimenUtils.dip2px(6);
        LayoutInflater.from(getContext()).inflate(R.layout.wz__view_dial, this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dial_view);
        findViewById(R.id.wz__dial_bottom).setVisibility(usedInMeFragment ? View.GONE : View.VISIBLE);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the RecyclerView's own computed offset rather than accumulating dx values.
                setScrollBar(recyclerView.computeHorizontalScrollOffset());
            }
        });

        dotView = findViewById(R.id.dot);
        // Only the left margin is changed later to move the dot.
        dotLayoutParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(dotWidth), FrameLayout.LayoutParams.MATCH_PARENT);
        dotView.setLayoutParams(dotLayoutParams);

        dotLayout = findViewById(R.id.dot_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same itemWidth that updateScrollRange multiplies, so the range
        // matches the laid-out items.
        adapter = new DialAdapter(getContext(), itemWidth, usedInMeFragment);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hook forwarded to the adapter through setCellClickInterceptor and called with a single
     * tapped dial.
     */
    public interface CellClickInterceptor {

        boolean onCellClick(Dial dial);

    }

    /**
     * One list entry holding two dials; both fields start null and change only through the
     * setters.
     */
    public final static class DialPair {
        private Dial firstDial;
        private Dial secondDial;

        public Dial getFirstDial() {
            return firstDial;
        }

        public void setFirstDial(Dial firstDial) {
            this.firstDial = firstDial;
        }

        public Dial getSecondDial() {
            return secondDial;
        }

        public void setSecondDial(Dial secondDial) {
            this.secondDial = secondDial;
        }
    }
}
