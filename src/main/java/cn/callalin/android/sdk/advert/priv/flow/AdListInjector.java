/*
 * Inserts ad elements into a caller's list in place and remembers what it inserted, so the next
 * insertAds or clear removes them first. insertAds sorts the ad's items by display order and puts
 * each at its display order among the eligible positions: those at or after startPosition whose
 * item is not excluded. Subclasses build each list element through createSpecialItem or
 * createItem. The return value reports whether the list's size or the class at any index changed.
 * insertAds and removeInsertedItems synchronize on the instance.
 */
package cn.callalin.android.sdk.advert.priv.flow;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import advert.support.AdUtils;

/**
 * 实现功能：负责将广告元素插入到列表数据data中
 * 此类非单例，可在多处使用
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AdListInjector<T> {
    /** 广告在列表开头之后开始插入广告 */
    private int startPosition; // 从0开始，而非1
    /**
     * The last list given to insertAds, kept so clear can remove the inserted elements from it.
     */
    private List<T> dataList;
    /**
     * Removal uses List.removeAll, so every element of dataList equal to one of these is removed.
     */
    private List<T> insertedItems = new ArrayList<>();
    /** 在这些类型前，不插入广告 */
    private List<Object> excludedTypes = new ArrayList<>();

    public int getStartPosition() {
        return startPosition;
    }

    // a. 用于插入广告
    // b. 用于清除广告
    private synchronized void removeInsertedItems() {
        if (dataList != null) {
            if (CollectionUtils.isNotEmpty(insertedItems)) {
                dataList.removeAll(insertedItems);
            }
            insertedItems.clear();
        }
    }

    public void clear() {
        removeInsertedItems();
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * 给列表注入广告
     *
     * @param startPosition 起始位置
     * @param dataList      列表数据
     * @param ad            要插入的广告数据
     * @param options       AdOptions
     * @return 列表数据是否发生变化
     */
    public synchronized boolean insertAds(int startPosition,
                                          List<T> dataList,
                                          Ad ad,
                                          AdOptions options) {
        // Stored before the argument checks, so these values update even when the call then
        // returns false.
        this.dataList = dataList;
        this.startPosition = startPosition;
        // Returns false without touching the list when any input is missing or the ad has no
        // items.
        if (ad == null || dataList == null || options == null || CollectionUtils.isEmpty(ad.getList())) {
            return false;
        }

        // 备份一份用于判断列表数据是否发生变化
        List<T> originalList = new ArrayList<>(dataList);

        // 移除之前插入的广告
        removeInsertedItems();

        List<AdItem> adList = ad.getList();
        // Sorts ad.getList() itself in ascending display order, so the Ad passed in is reordered.
        Collections.sort(adList, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem o1, AdItem o2) {
                return compareDisplayOrder(o1, o2);
            }

            public int compareDisplayOrder(AdItem o1, AdItem o2) {
                return o1.getDisplayOrder() > o2.getDisplayOrder() ? 1
                        : (o1.getDisplayOrder() < o2.getDisplayOrder() ? -1 : 0);
            }
        });

        // Each ad item rescans the list from index 0, so elements inserted earlier shift later
        // indexes and count as eligible positions unless excluded. Example: startPosition 1, list
        // [A,B,C,D], display orders 0 and 2. The first item skips A and goes in at index 1:
        // [A,x,B,C,D]. The second counts x=0, B=1, C=2 and goes in at index 3: [A,x,B,y,C,D]. An
        // item whose display order is not below the eligible count is not inserted at all.
        for (AdItem adItem : adList) {
            int position = -1;
            int displayIndex = -1;
            for (int i = 0; i < dataList.size(); i++) {
                position++;
                if (position < startPosition) continue; // 忽略前N个元素
                if (isExcluded(getItemAt(dataList, position))) continue;

                displayIndex++;
                int pos = adItem.getDisplayOrder(); // 广告要插入的位置
                if (pos < 0) { // 当pos < 0时，按0处理
                    pos = 0;
                }

                // 执行插入操作
                if (displayIndex == pos) {
                    // Each inserted element gets a copy of the ad carrying only this one item.
                    Ad singleAdItemAd = AdUtils.cloneWithSingleItem(ad, adItem);

                    T item = createSpecialItem(singleAdItemAd, options, position);

                    // 如果子类没有定义其他类型的广告，默认使用createItem创建广告类型
                    if (item == null) {
                        item = createItem(singleAdItemAd, options);
                    }

                    // Inserted before the element currently at position; the break ends the scan
                    // at once after the list changes.
                    dataList.add(position, item);
                    insertedItems.add(item);
                    break;
                }
            }
        }

        // Earlier insertions were removed first, so putting the same ads at the same places gives
        // equal size and classes and returns false.
        if (originalList.size() != dataList.size()) {
            return true;
        }

        for (int i = 0; i < originalList.size(); i++) {
            // Only classes are compared, so a new ad element of the same class at the same index
            // counts as no change.
            if (originalList.get(i).getClass() != dataList.get(i).getClass()) { // 通过type来判断
                return true;
            }
        }

        return false;
    }

    /**
     * Null items are never excluded. An entry matches an item by identity; a Class entry matches
     * items of exactly that class, not subclasses; any other entry matches items of its own
     * runtime class.
     */
    private boolean isExcluded(Object obj) {
        if (obj != null) {
            for (Object excludedType : excludedTypes) {
                if (obj == excludedType) {
                    return true;
                }
            }

            for (Object excludedType : excludedTypes) {
                Class<?> type = excludedType.getClass();
                if (excludedType instanceof Class) {
                    type = (Class<?>) excludedType;
                }

                if (obj.getClass() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null is ignored; removeExcludedType removes the first entry equal to its argument.
     */
    public void addExcludedType(Object type) {
        if (type != null) {
            excludedTypes.add(type);
        }
    }

    public void removeExcludedType(Object type) {
        if (type != null) {
            excludedTypes.remove(type);
        }
    }

    /**
     * Returns null for an index past the end or a null list.
     */
    private T getItemAt(List<T> dataList, int index) {
        if (dataList != null && index < dataList.size()) {
            return dataList.get(index);
        }
        return null;
    }

    @Deprecated
    public abstract T createItem(Ad ad, AdOptions adOptions);

    /**
     * Hook that receives the insert position; returning null makes insertAds fall back to
     * createItem.
     */
    public T createSpecialItem(Ad singleAdItemAd, AdOptions options, int position) {
        // default implement
        return null;
    }
}
