package cn.callalin.new_weibo;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.utils.NetUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What is shared to one site ("website", e.g. jiakaobaodian-sina): the stored authorization
 * (token, nickname, extra parameters from the authorize callback) and the message and image.
 */
public class WeiboRequest {

    static final String SHARE_NAME = "weibo_share";

    private String website;
    private String token;
    private String nickname;
    private Map<String, String> params = new HashMap<String, String>();
    private byte[] image;
    private String message;

    public WeiboRequest(String website) {
        this.website = website;
        SharedPreferences sp = prefs();
        token = sp.getString(website + "_token", "");
        nickname = sp.getString(website + "_nickname", null);
        try {
            JSONObject o = new JSONObject(sp.getString(website + "_params", "{}"));
            for (Iterator<String> it = o.keys(); it.hasNext();) {
                String k = it.next();
                params.put(k, o.getString(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    /** Saves the authorization of the site. */
    public void save() {
        prefs().edit()
                .putString(website + "_token", token)
                .putString(website + "_nickname", nickname)
                .putString(website + "_params", new JSONObject(params).toString())
                .commit();
    }

    /** Drops the stored authorization of a site. */
    static void clear(String website) {
        prefs().edit().remove(website + "_token").remove(website + "_nickname").remove(website + "_params").commit();
    }

    /** Appends the stored extra parameters to a request URL. */
    public void appendParams(StringBuilder url) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.append('&').append(e.getKey()).append('=').append(NetUtils.urlEncode(e.getValue(), "UTF-8"));
        }
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = new HashMap<String, String>(params);
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
