package cn.callalin.android.qichetoutiao.lib.util;

// SKELETON areaFG
public class ArticleNavigator {

}
