package cn.callalin.android.common.weizhang.data;

/**
 * 违章查询结果的汇总标题（违章、扣分、罚款等计数）
 */
public class WeizhangResult {

    public static class TitleItem {
        public final String key;
        public final String title;
        public final int num;

        public TitleItem(String key, String title, int num) {
            this.key = key;
            this.title = title;
            this.num = num;
        }
    }
}
