package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存中的查询结果缓存（按最近使用淘汰）。
 */
public class QueryCache<T> {

    private final Class<T> type;
    private final Map<String, T> map;

    private QueryCache(Class<T> type, final int maxSize) {
        this.type = type;
        this.map = new LinkedHashMap<String, T>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, T> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized T get(String key) {
        return map.get(key);
    }

    public synchronized void put(String key, T value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, type.cast(value));
        }
    }

    public synchronized void remove(String key) {
        map.remove(key);
    }

    public static class Builder<T> {
        private final Class<T> type;
        private int maxSize = 50;

        public Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public QueryCache<T> build() {
            return new QueryCache<>(type, maxSize);
        }
    }
}
