/*
 * Base for beans that keep extra, loosely typed state in a lazily created string-keyed map
 * alongside their regular fields.
 */
package cn.callalin.android.sdk.advert.bean;

import android.support.annotation.RestrictTo;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ExtraMapBean {
    protected HashMap<String, Object> extraMap;

    /**
     * Creates the map on first use; a stored null value cannot be told apart from a missing key
     * when read back.
     */
    public void putExtraObject(String key, Object value) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put(key, value);
    }

    /**
     * 第一次获取时需要确保此key曾经由putExtraObject添加过，否则将会返回一个被强制转换过的null
     */
    public <T> T getExtraObject(String key) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return extraMap == null ? null : (T) extraMap.get(key);
    }

    /**
     * Removes every entry, including ids and flags that subclasses keep here, but keeps the map
     * object.
     */
    public void clearExtraMap() {
        if (extraMap != null) {
            extraMap.clear();
        }
    }
}
