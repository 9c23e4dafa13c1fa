package cn.callalin.android.saturn.api.data.list;

/** A car club. */
public class ClubListJsonData implements java.io.Serializable {
    private long clubId;
    private String name;
    private String logo;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
