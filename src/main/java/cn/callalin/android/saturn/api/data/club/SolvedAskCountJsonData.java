package cn.callalin.android.saturn.api.data.club;

/** How many questions of the club were answered. */
public class SolvedAskCountJsonData implements java.io.Serializable {
    private long resultCount;

    public long getResultCount() {
        return resultCount;
    }

    public void setResultCount(long resultCount) {
        this.resultCount = resultCount;
    }
}
