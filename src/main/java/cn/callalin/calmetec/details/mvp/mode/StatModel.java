package cn.callalin.calmetec.details.mvp.mode;

import cn.callalin.calmetec.entity.WeiZhang;

/**
 * 违章地点的统计：违章次数、排名、累计罚款与扣分
 */
public class StatModel {

    private final int fromType;
    private int wzCount;
    private int rank;
    private long fine;
    private long score;

    public StatModel(int fromType) {
        this.fromType = fromType;
    }

    public void initData(WeiZhang weiZhang) {
        if (weiZhang == null) {
            return;
        }
        wzCount = weiZhang.getWeizhangCount();
        rank = weiZhang.getRank();
        fine = weiZhang.getFine();
        score = weiZhang.getScore();
    }

    public int getFromType() {
        return fromType;
    }

    public int getWzCount() {
        return wzCount;
    }

    public int getRank() {
        return rank;
    }

    public long getFine() {
        return fine;
    }

    public long getScore() {
        return score;
    }
}
