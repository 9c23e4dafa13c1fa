package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 车系车友会详情（car-club-detail 接口）
 */
public class CarCircleClubModel implements Serializable {

    private long clubId;
    private String clubName;
    private String logo;
    private int memberCount;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
