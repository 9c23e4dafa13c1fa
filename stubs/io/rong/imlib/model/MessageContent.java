/*
 * Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves. Only the members the
 * app calls. It keeps messages in memory: what is sent is stored in the target user's inbox and
 * handed to the receive listener when that user is the one connected (at once, or on connect).
 */
package io.rong.imlib.model;

/** Body of a message. */
public abstract class MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** A copy used when the message is delivered to its receiver. */
    protected abstract MessageContent copy();

    public static MessageContent copyOf(MessageContent content) {
        if (content == null) {
            return null;
        }
        MessageContent c = content.copy();
        c.setExtra(content.getExtra());
        return c;
    }
}
