package cn.callalin.android.common.data;

/** Something that can show a page by its address (the in-app browser). */
public interface UrlLoader {
    void loadUrl(String url);
}
