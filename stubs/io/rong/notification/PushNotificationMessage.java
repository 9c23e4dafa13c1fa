/*
 * Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves. Only the members the
 * app calls. It keeps messages in memory: what is sent is stored in the target user's inbox and
 * handed to the receive listener when that user is the one connected (at once, or on connect).
 */
package io.rong.notification;

/** A push notification of the IM service (the stand-in never sends one). */
public class PushNotificationMessage {
    private final String content;

    public PushNotificationMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{" + content + "}";
    }
}
