package cn.callalin.android.saturn.api.data.user;

/** Follow counts of a user. */
public class FollowCountJsonData implements java.io.Serializable {
    private long followMeCount;
    private long myFollowCount;

    public long getFollowMeCount() {
        return followMeCount;
    }

    public void setFollowMeCount(long followMeCount) {
        this.followMeCount = followMeCount;
    }

    public long getMyFollowCount() {
        return myFollowCount;
    }

    public void setMyFollowCount(long myFollowCount) {
        this.myFollowCount = myFollowCount;
    }
}
