package com.solvino.qichebaojia.lib.model.network.response;

import java.io.Serializable;
import java.util.List;

public class DescriptionConfRsp implements Serializable {
    public List<String> searchDescList;

    public List<String> getSearchDescList() {
        return searchDescList;
    }

    public void setSearchDescList(List<String> searchDescList) {
        this.searchDescList = searchDescList;
    }

}
