package cn.callalin.android.im.model;

/** Sending state of a message. */
public enum MuSentStatus {
    CREATE, SENDING, FAILED, SENT, RECEIVED, READ, DESTROYED, INBLACK
}
