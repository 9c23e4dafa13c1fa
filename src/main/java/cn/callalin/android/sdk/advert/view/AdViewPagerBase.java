package cn.callalin.android.sdk.advert.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of an endlessly looping pager: with more than one item the pages repeat the items over
 * and over, and the pager starts in the middle so it can move both ways. Subclasses supply each
 * page's view. Creating the adapter sets it on the pager.
 */
public abstract class AdViewPagerBase<T> extends PagerAdapter {
    /**
     * Pages per item when looping; enough that the end is never reached.
     */
    private static final int LOOP_PAGES_PER_ITEM = 10000;

    private final ForeverViewPager pager;
    private final List<T> source;

    public AdViewPagerBase(ForeverViewPager pager, List<T> source) {
        this.pager = pager;
        this.source = source;
        pager.setAdapter(this);
        moveToLoopStart();
    }

    /**
     * The view of one page; {@code position} is the item index, {@code pagePosition} the page.
     */
    public abstract View obtainView(T item, int position, int pagePosition);

    private boolean isLooping() {
        return source != null && source.size() > 1;
    }

    private void moveToLoopStart() {
        if (isLooping()) {
            int middle = source.size() * (LOOP_PAGES_PER_ITEM / 2);
            pager.setCurrentItem(middle, false);
        }
    }

    @Override
    public int getCount() {
        if (source == null) {
            return 0;
        }
        return isLooping() ? source.size() * LOOP_PAGES_PER_ITEM : source.size();
    }

    public int getRealPosition(int position) {
        if (source == null || source.isEmpty()) {
            return 0;
        }
        return position % source.size();
    }

    /**
     * Moves to the next page with the pager's animation.
     */
    public void next() {
        if (getCount() <= 1) {
            return;
        }
        int nextItem = pager.getCurrentItem() + 1;
        if (nextItem >= getCount()) {
            moveToLoopStart();
        } else {
            pager.setCurrentItem(nextItem, true);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pagePosition) {
        int position = getRealPosition(pagePosition);
        View view = obtainView(source.get(position), position, pagePosition);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (isLooping() && pager.getCurrentItem() < source.size()) {
            moveToLoopStart();
        }
    }
}
