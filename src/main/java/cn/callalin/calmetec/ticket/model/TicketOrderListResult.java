package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表分页结果
 */
public class TicketOrderListResult implements Serializable {

    private List<TicketOrder> itemList;
    private boolean hasMore;
    private String cursor;

    public List<TicketOrder> getItemList() {
        return itemList;
    }

    public void setItemList(List<TicketOrder> itemList) {
        this.itemList = itemList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
