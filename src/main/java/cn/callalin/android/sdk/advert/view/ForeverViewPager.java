/*
 * Pager that fans each page event out to a list of listeners. It maps raw pager positions to data
 * positions through the adapter's getRealPosition before passing them on. The adapter must be an
 * AdViewPagerBase, because every callback and next cast to it. Registration through either setter
 * adds to the list rather than replacing a listener, and release empties it.
 */
package cn.callalin.android.sdk.advert.view;

import android.support.annotation.RestrictTo;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import ad.debug.AdLogger;
import ad.view.AdViewState;

/**
 * 无限轮播的ViewPager
 * Pagers:把过多的交给Adapter
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ForeverViewPager extends VerticalViewPager {
    private List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();

    public ForeverViewPager(AdViewState context) {
        super(context);
        init();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children are drawn in plain index order, whatever order the pager would otherwise pick.
        return i;
    }

    private void init() {
        // The one real pager listener is installed through super, because this class's own
        // setOnPageChangeListener only adds to the list.
        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager.OnPageChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onPageScrolled(((AdViewPagerBase) getAdapter()).getRealPosition(position), positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (ViewPager.OnPageChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onPageSelected(((AdViewPagerBase) getAdapter()).getRealPosition(position));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener listener : listeners) {
                    if (listener != null) {
                        // Scroll state has no position, so it is passed on unchanged.
                        listener.onPageScrollStateChanged(state);
                    }
                }
            }
        });
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Replacing is redirected to adding, so earlier listeners keep receiving events.
        addOnPageChangeListener(listener);
    }

    @Override
    public synchronized void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            boolean already = false;
            // Duplicates are found by identity, not equals. Null listeners are ignored.
            for (int i = 0; i < listeners.size(); i++) {
                if (listener == listeners.get(i)) {
                    already = true;
                    break;
                }
            }
            if (!already) {
                listeners.add(listener);
            }
        }
    }

    public void next() {
        ((AdViewPagerBase) getAdapter()).next();
    }

    @Override
    public void release() {
        // 清除所有listener
        if (listeners != null) {
            // Only the fan-out list is emptied. The internal listener stays registered but has no
            // one left to call.
            listeners.clear();
            AdLogger.log(getClass().getSimpleName() + " release");
        }
    }
}
