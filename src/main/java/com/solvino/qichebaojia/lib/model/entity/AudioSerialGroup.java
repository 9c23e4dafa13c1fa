package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Audio reviews grouped (e.g. by level): each serial with its number of reviews.
 */
public class AudioSerialGroup implements Serializable {
    private String groupName;
    private List<AudioSerial> itemList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<AudioSerial> getItemList() {
        return itemList;
    }

    public void setItemList(List<AudioSerial> itemList) {
        this.itemList = itemList;
    }

    public static class AudioSerial implements Serializable {
        private SerialEntity serial;
        private int audioCount;

        public SerialEntity getSerial() {
            return serial;
        }

        public void setSerial(SerialEntity serial) {
            this.serial = serial;
        }

        public int getAudioCount() {
            return audioCount;
        }

        public void setAudioCount(int audioCount) {
            this.audioCount = audioCount;
        }
    }
}
