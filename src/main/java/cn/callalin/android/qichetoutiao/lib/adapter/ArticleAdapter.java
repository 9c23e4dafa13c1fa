package cn.callalin.android.qichetoutiao.lib.adapter;

// SKELETON areaFG
public class ArticleAdapter {

}
