package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;
import java.util.List;

public class ConditionSelectCarResultEntity implements Serializable {
    private SerialEntity serial;
    private List<Long> carIdList;
    private long decline;
    private String rankInfo;

    public SerialEntity getSerial() {
        return serial;
    }

    public void setSerial(SerialEntity serial) {
        this.serial = serial;
    }

    public List<Long> getCarIdList() {
        return carIdList;
    }

    public void setCarIdList(List<Long> carIdList) {
        this.carIdList = carIdList;
    }

    public long getDecline() {
        return decline;
    }

    public void setDecline(long decline) {
        this.decline = decline;
    }

    public String getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(String rankInfo) {
        this.rankInfo = rankInfo;
    }

}
