/*
 * Keeps two listener lists: one holds strong references, and one holds WeakReferences so that
 * registering does not keep a listener alive. iteratorListenersThenWeak posts a single task to the
 * UI thread that visits the strong list first and then every weak listener still reachable. Each
 * list is walked over a copy, so a callback may add or remove listeners without breaking the loop.
 * Duplicates are refused, by identity in the weak list and by equals in the strong list.
 */
package cn.callalin.android.im.manager;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.utils.MiscUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerManager<T> {
    private List<WeakReference<T>> weakListenerList = new ArrayList<>();
    private List<T> listenerList = new ArrayList<>();


    /* 关于弱引用的管理 */

    /**
     * 添加一个弱引用监听器
     *
     * @param item 监听器
     * @return 是否添加成功，如果list里面已经存在了对应的引用，则添加失败
     */
    public boolean addWeakListener(T item) {
        boolean bResult = false;
        if (item != null) {
            // Scanning also purges cleared references; after a removal i steps back so the element
            // shifted into slot i is not skipped. Example: [A, cleared, B] plus C becomes [A, B,
            // C].
            for (int i = 0; i < weakListenerList.size(); i++) {
                T existItem = weakListenerList.get(i).get();
                if (existItem == null) { // 说明被回收
                    weakListenerList.remove(i);
                    LogUtils.d("ImManager", "添加监听器，发现有引用被回收...");
                    i--;
                } else if (existItem == item) { // 找到相同的
                    return false;
                }
            }
            weakListenerList.add(new WeakReference<>(item));
            bResult = true;
        }
        return bResult;
    }

    public boolean addListener(T item) {
        boolean bResult = false;
        if (item != null && !listenerList.contains(item)) {
            listenerList.add(item);
            bResult = true;
        }
        return bResult;
    }

    /**
     * 删除一个弱引用监听器
     *
     * @param item 监听器
     * @return 是否删除成功，如果list里面存在了对应的引用，则删除它
     */
    public boolean removeWeakListener(T item) {
        boolean bResult = false;
        if (item != null) {
            // Removes every entry identical to item rather than stopping at the first, purging
            // cleared references along the way, and returns true if any match was removed.
            for (int i = 0; i < weakListenerList.size(); i++) {
                T existItem = weakListenerList.get(i).get();
                if (existItem == null) { // 说明被回收
                    weakListenerList.remove(i);
                    LogUtils.d("ImManager", "删除监听器，发现有引用被回收...");
                    i--;
                } else if (existItem == item) { // 找到相同的，就删除
                    weakListenerList.remove(i);
                    i--;
                    bResult = true;
                    LogUtils.d("ImManager", "删除监听器，找到并删除...");
                }
            }
        }
        return bResult;
    }

    public boolean removeListener(T item) {
        // Removes only the first entry equal to item.
        return item != null && listenerList.remove(item);
    }

    /**
     * The returned count includes references whose listeners were already collected.
     */
    public int clearWeakListeners() {
        int result = weakListenerList.size();
        weakListenerList.clear();
        return result;
    }

    public int clearListeners() {
        int result = listenerList.size();
        listenerList.clear();
        return result;
    }

    /**
     * 遍历所有弱引用监听器
     */
    final void iteratorWeakListeners(IteratorListener<T> iterator) {
        // Cleared references are skipped here, not removed; only the add and remove scans purge
        // them.
        List<WeakReference<T>> weakReferences = new ArrayList<>(weakListenerList);
        for (WeakReference<T> weakReference : weakReferences) {
            T item = weakReference.get();
            if (item != null) {
                iterator.onIterator(item);
            }
        }
    }

    final void iteratorListener(IteratorListener<T> iterator) {
        Iterator<T> itListener = new ArrayList<>(listenerList).iterator();
        while (itListener.hasNext()) {
            T listener = itListener.next();
            iterator.onIterator(listener);
        }
    }

    /**
     * 遍历所有监听器
     *
     * @param iterator 遍历规则
     */
    public void iteratorListenersThenWeak(final IteratorListener<T> iterator) {
        MiscUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                iteratorListener(iterator);
                iteratorWeakListeners(iterator);
            }
        });
    }

    /**
     * 遍历规则的接口
     *
     * @param <T> 监听器类型
     */
    public interface IteratorListener<T> {
        void onIterator(T item);
    }
}
