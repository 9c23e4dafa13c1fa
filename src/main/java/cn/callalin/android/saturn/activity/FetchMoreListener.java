package cn.callalin.android.saturn.activity;

/** Asked to load the next page. */
public interface FetchMoreListener {
    void onFetchMore();
}
