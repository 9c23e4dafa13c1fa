package com.solvino.qichebaojia.lib.app.homepage;

import java.io.Serializable;
import java.util.List;

public class HomePageCarItem implements Serializable {
    private List<com.solvino.qichebaojia.lib.model.entity.SerialEntity> serialList;

    public List<com.solvino.qichebaojia.lib.model.entity.SerialEntity> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<com.solvino.qichebaojia.lib.model.entity.SerialEntity> serialList) {
        this.serialList = serialList;
    }

}
