package cn.callalin.calmetec.weizhang.model;

import java.io.Serializable;
import java.util.List;

/**
 * Violation totals of one car as the home list shows them: number of records, fine and points,
 * with the records they were counted from.
 */
public class CalmetecRecord implements Serializable {
    private List<WeizhangRecordModel> recordList;
    private int count;
    private int fine;
    private int score;

    public List<WeizhangRecordModel> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<WeizhangRecordModel> recordList) {
        this.recordList = recordList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
