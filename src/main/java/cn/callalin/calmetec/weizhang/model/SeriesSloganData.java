package cn.callalin.calmetec.weizhang.model;

import java.io.Serializable;

/**
 * 车系微信群横幅：文案、按钮文字、点击打开的链接
 */
public class SeriesSloganData implements Serializable {

    private String txt;
    private String btn;
    private String protocol;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
