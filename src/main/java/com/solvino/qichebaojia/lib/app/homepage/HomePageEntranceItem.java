package com.solvino.qichebaojia.lib.app.homepage;

import java.util.List;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * The home page's row of ad entrances (ad 336).
 */
public class HomePageEntranceItem {
    private final List<AdItemHandler> itemList;

    public HomePageEntranceItem(List<AdItemHandler> itemList) {
        this.itemList = itemList;
    }

    public List<AdItemHandler> getItemList() {
        return itemList;
    }
}
