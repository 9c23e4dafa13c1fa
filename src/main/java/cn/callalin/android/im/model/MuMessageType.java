package cn.callalin.android.im.model;

/** The "type" field of a JSON text message. */
public enum MuMessageType {
    DEFAULT(-1), TEXT(1), AUDIO(2), IMAGE(3);

    private final int value;

    MuMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with that value; unknown values give DEFAULT. */
    public static MuMessageType setValue(int value) {
        for (MuMessageType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return DEFAULT;
    }
}
