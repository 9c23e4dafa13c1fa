package cn.callalin.android.sdk.advert.ad;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.sdk.advert.bean.AdItem;

/** An ad callback that hands over the loaded items (with a caller's value). */
public abstract class AdOptionsBaseCallback<T> implements AdLoadCallback2 {
    private T data;

    public void setData(T data) {
        this.data = data;
    }

    public abstract void onAdLoaded(List<AdItem> adItems, T data);

    @Override
    public void onAdLoaded(List<AdItemHandler> list) {
        List<AdItem> items = new ArrayList<AdItem>();
        if (list != null) {
            for (AdItemHandler handler : list) {
                items.add(handler.getAdItem());
            }
        }
        onAdLoaded(items, data);
    }

    @Override
    public void onReceiveError(Throwable error) {
        onAdLoaded(new ArrayList<AdItem>(), data);
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onLeaveApp() {
    }
}
