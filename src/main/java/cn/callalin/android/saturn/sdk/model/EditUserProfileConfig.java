package cn.callalin.android.saturn.sdk.model;

import java.io.Serializable;

/**
 * 用户主页是否允许编辑资料
 */
public class EditUserProfileConfig implements Serializable {

    private boolean editable;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
