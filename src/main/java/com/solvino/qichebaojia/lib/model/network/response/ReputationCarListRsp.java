package com.solvino.qichebaojia.lib.model.network.response;

import java.io.Serializable;

public class ReputationCarListRsp implements Serializable {
    private double score;
    private int count;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
