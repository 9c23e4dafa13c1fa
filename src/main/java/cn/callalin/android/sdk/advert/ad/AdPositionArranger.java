/*
 * Splits an Ad into single-item copies, one for each of its AdItems, and inserts them into a host
 * list through a PositionCallback. Each fillPositions call first asks the callback to remove every
 * copy it holds, then sorts the copies by display order, highest first. It then inserts each copy
 * whose display order plus positionOffset falls inside the allowed range. Setting a new Ad
 * replaces the held copies instead of adding to them.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import advert.support.AdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdPositionArranger {
    /**
     * One placement for each item of the most recently set Ad.
     */
    private List<AdPlacement> entries = new ArrayList<>();
    /**
     * Any value of zero or below means the upper bound is simply the callback's size.
     */
    private int maxIndex = -1;
    private int positionOffset;

    public AdPositionArranger() {
    }

    public AdPositionArranger(List<AdItemHandler> adItemHandlers) {
        setAdItems(adItemHandlers);
    }

    public AdPositionArranger(Ad ad) {
        this();
        addAdEntries(ad);
    }

    /**
     * 根据传入的参数，进行位置调整。
     */
    public void fillPositions(PositionCallback callback) {
        // Runs before the null and empty checks, so copies from a previous fill are removed even
        // when nothing is inserted this time.
        notifyRemovals(callback);
        if (CollectionUtils.isEmpty(entries) || callback == null) {
            return;
        }
        // Inserting in descending order keeps each display order relative to the list before any
        // ads were added. Example: orders 3 and 1 go into a 5-item list. The first ad is inserted
        // at 3, then the second at 1, which pushes the first to 4, so each ad still sits just
        // before the original element at its order.
        Collections.sort(entries, new Comparator<AdPlacement>() {
            @Override
            public int compare(AdPlacement o1, AdPlacement o2) {
                return o1.adItem.getDisplayOrder() > o2.adItem.getDisplayOrder() ? -1
                        : (o1.adItem.getDisplayOrder() < o2.adItem.getDisplayOrder() ? 1 : 0);
            }
        });
        for (AdPlacement entry : entries) {
            if (entry.ad == null || CollectionUtils.isEmpty(entry.ad.getList())) {
                continue;
            }
            AdItem adItem = entry.ad.getList().get(0);
            int currentOrder = adItem.getDisplayOrder();
            int orderWithOffset = adItem.getDisplayOrder() + positionOffset;
            // Example: maxIndex 4 and size 10 give max 5, while size 3 caps it at 3. Because the
            // check below is strictly greater than, an index equal to max is still allowed and
            // appends at the end.
            int max = maxIndex > 0 ? maxIndex + 1 : callback.getSize();
            if (max > callback.getSize()) {
                max = callback.getSize();
            }
            // A negative raw display order is skipped even if adding the offset would make it
            // valid.
            if (currentOrder < 0) {
                continue;
            }
            if (orderWithOffset < 0) {
                continue;
            }
            if (orderWithOffset > max) {
                continue;
            }
            callback.insertAt(entry.ad, orderWithOffset);
            entry.position = positionOffset;
            entry.inserted = true;
        }
    }

    public void setAd(Ad ad) {
        addAdEntries(ad);
    }

    public void setAdItems(List<AdItemHandler> adItemHandlers) {
        if (CollectionUtils.isNotEmpty(adItemHandlers)) {
            // Only the first handler's original Ad is used; the other handlers are ignored.
            addAdEntries(adItemHandlers.get(0).getOriginAd());
        }
    }

    private void addAdEntries(Ad ad) {
        // Clears first, so each call replaces the placements rather than appending to them.
        clearEntries();
        if (ad != null && !CollectionUtils.isEmpty(ad.getList())) {
            for (AdItem item : ad.getList()) {
                entries.add(new AdPlacement(AdUtils.cloneWithSingleItem(ad, item), item));
            }
        }
    }

    private void clearEntries() {
        entries.clear();
    }

    /**
     * Asks the callback to remove every held copy, so repeated fills do not duplicate ads. Returns
     * whether any removal was requested.
     */
    private boolean notifyRemovals(PositionCallback callback) {
        if (callback != null) {
            if (!CollectionUtils.isEmpty(entries)) {
                for (AdPlacement entry : entries) {
                    callback.removeAd(entry.ad);
                }
                return true;
            }
        }
        return false;
    }

    public void clear() {
        clearEntries();
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public int getPositionOffset() {
        return positionOffset;
    }

    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }

    /**
     * The list being filled. getSize bounds insertion, insertAt receives the index with the offset
     * already added, and removeAd receives the same copies that were inserted.
     */
    public interface PositionCallback {
        int getSize();

        void insertAt(Ad value, int index);

        void removeAd(Ad value);
    }

    /**
     * Pairs a single-item copy of the Ad with the item whose display order drives the sorting.
     */
    private static class AdPlacement {
        private static final int NONE = -1;
        private Ad ad;
        private boolean inserted;
        private final AdItem adItem;
        private int position = NONE;

        public AdPlacement(Ad ad, AdItem adItem) {
            this.ad = ad;
            this.adItem = adItem;
        }
    }
}
