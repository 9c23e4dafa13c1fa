/*
 * Serializable model holding a list of WeiZhangCommentCountModel entries, each with a topic
 * string, a dianpingCount and a placeToken. Both classes only get and set values and do no checks,
 * so the list is null until setItemList is called and counts default to 0.
 */
package cn.callalin.calmetec.weizhang.mvp.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.io.Serializable;
import java.util.List;

public class WeiZhangCommentListModel implements BaseModel, Serializable {

    private List<WeiZhangCommentCountModel> itemList;

    public List<WeiZhangCommentCountModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<WeiZhangCommentCountModel> itemList) {
        this.itemList = itemList;
    }

    /**
     * Static nested, so each entry serializes without a reference to an enclosing list model.
     */
    public static class WeiZhangCommentCountModel implements Serializable {

        private String topic;
        private int dianpingCount;
        private String placeToken;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public int getDianpingCount() {
            return dianpingCount;
        }

        public void setDianpingCount(int dianpingCount) {
            this.dianpingCount = dianpingCount;
        }

        public String getPlaceToken() {
            return placeToken;
        }

        public void setPlaceToken(String placeToken) {
            this.placeToken = placeToken;
        }
    }
}
