package cn.callalin.android.push;

/** Outcome of opening a push message, as reported to the push server. */
public enum PushStatus {
    ARRIVED(1), OPEN(2), ILLEGAL(3);

    private final int value;

    PushStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
