package com.solvino.qichebaojia.lib.model.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * The common response shape {"itemList": [...]}.
 */
public class ItemListHolder<T> implements Serializable {
    public List<T> itemList;

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }
}
