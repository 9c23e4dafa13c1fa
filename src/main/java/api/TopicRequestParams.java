package api;

/**
 * Paging of a topic list request: the cursor the previous page returned, null for the first.
 */
public class TopicRequestParams {
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
