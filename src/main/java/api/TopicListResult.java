package api;

import java.util.List;

/**
 * One page of a topic list and the cursor of the next page (null at the end).
 */
public class TopicListResult<T> {
    private List<T> list;
    private String cursor;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
