/*
 * Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves. Only the members the
 * app calls. It keeps messages in memory: what is sent is stored in the target user's inbox and
 * handed to the receive listener when that user is the one connected (at once, or on connect).
 */
package io.rong.imlib.model;

/** A conversation; only its type is used. */
public class Conversation {
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE, PUSH_SERVICE
    }
}
