package cn.callalin.android.comment;

/**
 * Entry of the comment module. The host app hands in the handler that opens the full comment list
 * of a place; comment views ask it through {@link #openCommentList}.
 */
public class CommentManager {
    private static final CommentManager INSTANCE = new CommentManager();

    private ActionHandler actionHandler;

    public static CommentManager getInstance() {
        return INSTANCE;
    }

    private CommentManager() {
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * @return true when the host opened the list, false when it has none for this place
     */
    public boolean openCommentList(String placeToken, String topic, String id) {
        return actionHandler != null && actionHandler.openCommentList(placeToken, topic, id);
    }

    public interface ActionHandler {
        boolean openCommentList(String placeToken, String topic, String id);
    }
}
