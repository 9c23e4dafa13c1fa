package com.solvino.qichebaojia.lib.model.entity;

import java.util.List;

/**
 * A serial and its audio reviews, as the audio home's guess-like section lists them.
 */
public class SerialAudioList {
    private SerialEntity serial;
    private List<Audio> audioList;

    public SerialEntity getSerial() {
        return serial;
    }

    public void setSerial(SerialEntity serial) {
        this.serial = serial;
    }

    public List<Audio> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<Audio> audioList) {
        this.audioList = audioList;
    }
}
