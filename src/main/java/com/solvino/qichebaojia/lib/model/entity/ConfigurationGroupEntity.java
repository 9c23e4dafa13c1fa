package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;
import java.util.List;

public class ConfigurationGroupEntity implements Serializable {
    private String groupName;
    /** The parameter names of the group, one a row. */
    private List<String> itemList;
    /** Row by row, the value of each compared car in the cars' order. */
    private List<List<String>> valueList;

    public List<List<String>> getValueList() {
        return valueList;
    }

    public void setValueList(List<List<String>> valueList) {
        this.valueList = valueList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

}
