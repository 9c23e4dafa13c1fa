package cn.callalin.android.sdk.advert.webview;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The ad an ad web page belongs to, passed to AdWebActivity in its intent. The options and item
 * are live objects that can not be serialized; they stay in this process, keyed by a token that
 * travels with the ids.
 */
public class AdWebParams implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final AtomicLong TOKENS = new AtomicLong();
    private static final Map<Long, Object[]> LIVE = new ConcurrentHashMap<>();

    private int spaceId;
    private int advertId;
    private int resourceId;
    private String uniqKey;
    private boolean ec;
    private transient AdOptions adOption;
    private transient AdItem adItem;

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getUniqKey() {
        return uniqKey;
    }

    public void setUniqKey(String uniqKey) {
        this.uniqKey = uniqKey;
    }

    public boolean isEc() {
        return ec;
    }

    public void setEc(boolean ec) {
        this.ec = ec;
    }

    public AdOptions getAdOption() {
        return adOption;
    }

    public void setAdOption(AdOptions adOption) {
        this.adOption = adOption;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        long token = TOKENS.incrementAndGet();
        LIVE.put(token, new Object[]{adOption, adItem});
        out.writeLong(token);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Object[] live = LIVE.get(in.readLong());
        if (live != null) {
            adOption = (AdOptions) live[0];
            adItem = (AdItem) live[1];
        }
    }
}
