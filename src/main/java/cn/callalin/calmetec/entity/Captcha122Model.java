package cn.callalin.calmetec.entity;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 122网站验证码：cookie、Base64图片（captchaImage）、是否自动识别
 */
public class Captcha122Model implements Serializable {

    private String cookie;
    private String captchaImage;
    private boolean autoCoding;
    /**
     * 解码后的验证码图片（不序列化）
     */
    private transient Bitmap image;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCaptchaImage() {
        return captchaImage;
    }

    public void setCaptchaImage(String captchaImage) {
        this.captchaImage = captchaImage;
    }

    public boolean isAutoCoding() {
        return autoCoding;
    }

    public void setAutoCoding(boolean autoCoding) {
        this.autoCoding = autoCoding;
    }

    @JSONField(serialize = false, deserialize = false)
    public Bitmap getImage() {
        return image;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setImage(Bitmap image) {
        this.image = image;
    }
}
