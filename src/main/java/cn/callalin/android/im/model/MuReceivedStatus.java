package cn.callalin.android.im.model;

import java.io.Serializable;

/** Receive flags of a message (read, listened...). */
public class MuReceivedStatus implements Serializable {
    private final int flag;

    public MuReceivedStatus(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
