package cn.callalin.android.im.model;

/** Whether a row is a sent or received message, or a notice of the chat itself. */
public enum Direction {
    SEND, RECEIVE, MESSAGE
}
