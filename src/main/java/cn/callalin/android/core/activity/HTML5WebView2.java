package cn.callalin.android.core.activity;

import cn.callalin.android.common.activity.HTML5WebView;

/**
 * The in-app web page of {@link HTML5WebView} (same "baseURL" extra) under the name the video
 * recorder opens.
 */
public class HTML5WebView2 extends HTML5WebView {
}
