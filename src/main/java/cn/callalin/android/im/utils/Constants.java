package cn.callalin.android.im.utils;

/** IM constants. */
public final class Constants {
    private Constants() {
    }

    /** Which channel the chat was opened from. */
    public enum UserType {
        COACH, STUDENT, NORMAL
    }
}
