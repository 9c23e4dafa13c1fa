package cn.callalin.android.saturn.event;

/** An account change the community listens to. */
public class SaturnEvent {
    public static final int USER_LOGGED_IN = 1;
    public static final int USER_LOGGED_OUT = 2;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
