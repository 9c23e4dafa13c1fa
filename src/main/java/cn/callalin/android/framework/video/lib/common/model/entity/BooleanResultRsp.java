package cn.callalin.android.framework.video.lib.common.model.entity;

import java.io.Serializable;

/**
 * Answer of a video API action: whether it was done.
 */
public class BooleanResultRsp implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
