package cn.callalin.android.saturn.sdk.model;

import java.io.Serializable;

/**
 * Saturn SDK 回传给上层的红点信息：是否显示，以及未读数
 */
public class RedDot implements Serializable {

    private boolean show;
    private int count;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
