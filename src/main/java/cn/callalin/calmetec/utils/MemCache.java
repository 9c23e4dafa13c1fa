package cn.callalin.calmetec.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递数据的静态内存缓存。FOREVER 一直保留；EXPIRE_AFTER_READ 读取一次后即移除。
 */
public class MemCache<T> {

    public enum CacheType {
        FOREVER,
        EXPIRE_AFTER_READ
    }

    private final CacheType type;
    private final Map<String, T> map = new HashMap<>();

    public MemCache(CacheType type) {
        this.type = type;
    }

    public synchronized void put(String key, T value) {
        map.put(key, value);
    }

    public synchronized T get(String key) {
        return type == CacheType.EXPIRE_AFTER_READ ? map.remove(key) : map.get(key);
    }
}
