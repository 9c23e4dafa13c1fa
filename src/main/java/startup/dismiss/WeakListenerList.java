/*
 * Keeps listeners behind weak references so the list never keeps them alive, and guards every
 * access with a lock on the backing list. add and remove match elements by identity. dispatch
 * walks the entries in insertion order, drops those whose referent has been collected, and stops
 * early when a visitor returns true.
 */
package startup.dismiss;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 避免循环引用的监听器列表
 *
 */
public class WeakListenerList<T> {

    /**
     * 遍历者，应重写visit方法:
     * <ul>
     * <li>如果返回<b>true</b>则废弃该次遍历</li>
     * <li>如果返回<b>false</b>则继续遍历</li>
     * </ul>
     */
    public interface Visitor<T> {
        boolean visit(T element) throws Exception;
    }

    private final List<WeakReference<T>> listeners = new ArrayList<>();

    /**
     * 添加元素
     */
    public boolean add(T element) {
        // Returns false for null or for an element already present by identity, so each listener
        // is stored at most once.
        synchronized (listeners) {
            // Add weak reference to a list if it is not null.
            if (element != null) {
                // Check if a weak reference is already in the list.
                for (WeakReference<T> listener : listeners) {
                    if (listener.get() == element) {
                        return false;
                    }
                }
                // Add a weak reference of given object to the list of listeners.
                listeners.add(new WeakReference<T>(element));
                return true;
            }
            return false;
        }
    }

    /**
     * 删除元素
     */
    public boolean remove(T element) {
        synchronized (listeners) {
            if (element != null) {
                for (WeakReference<T> listener : listeners) {
                    if (listener.get() == element) {
                        // Returning right after the removal keeps the for-each loop from advancing
                        // over the changed list.
                        listeners.remove(listener);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 遍历查找监听器
     */
    public void dispatch(Visitor<T> visitor) {
        if (visitor != null) {
            // The lock is held for the whole walk, including the visitor calls, so add or remove
            // calls from other threads wait until dispatch ends.
            synchronized (listeners) {
                Iterator<WeakReference<T>> i = listeners.iterator();
                while (i.hasNext()) {
                    T t = i.next().get();
                    if (t == null) {
                        i.remove();
                        continue;
                    }

                    boolean result = false;
                    try {
                        result = visitor.visit(t);
                    } catch (Exception e) {
                        // A checked exception from a visitor is rethrown unchecked with only its
                        // message, which ends the walk.
                        throw new RuntimeException(e.getMessage());
                    }

                    if (result) { // 如果返回true，则停止遍历
                        break;
                    }
                }
            }
        }
    }

    /**
     * 清空
     */
    public void clear() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

}
