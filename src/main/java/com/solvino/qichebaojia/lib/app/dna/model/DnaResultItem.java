package com.solvino.qichebaojia.lib.app.dna.model;

import java.io.Serializable;

public class DnaResultItem implements Serializable {
    private com.solvino.qichebaojia.lib.model.entity.SerialEntity serial;
    private String commentScore;
    private int rank;
    private int faultCount;
    private int crossCountryStar;
    private String appearanceImage;
    private boolean selected;

    public com.solvino.qichebaojia.lib.model.entity.SerialEntity getSerial() {
        return serial;
    }

    public void setSerial(com.solvino.qichebaojia.lib.model.entity.SerialEntity serial) {
        this.serial = serial;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }

    public int getCrossCountryStar() {
        return crossCountryStar;
    }

    public void setCrossCountryStar(int crossCountryStar) {
        this.crossCountryStar = crossCountryStar;
    }

    public String getAppearanceImage() {
        return appearanceImage;
    }

    public void setAppearanceImage(String appearanceImage) {
        this.appearanceImage = appearanceImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
