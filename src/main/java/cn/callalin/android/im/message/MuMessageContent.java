package cn.callalin.android.im.message;

import org.json.JSONObject;

import java.io.Serializable;

/** Body of a chat message. The extra and delete id travel with the body as "extra&&del". */
public abstract class MuMessageContent implements Serializable {
    private String extra;
    private String del;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    /** The id a delete notice refers to. */
    public String getDeleteId() {
        return del;
    }

    /** A one-line preview of the body. */
    public abstract String getDescription();

    /** JSON form (with the "type" of MuMessageType), as stored and as sent in a text message. */
    public abstract JSONObject toJson() throws org.json.JSONException;

    public String encode() {
        try {
            JSONObject o = toJson();
            if (extra != null) {
                o.put("extra", extra);
            }
            if (del != null) {
                o.put("del", del);
            }
            return o.toString();
        } catch (org.json.JSONException e) {
            return "{}";
        }
    }

    /** Rebuilds a body from its encoded form. */
    public static MuMessageContent decodeAny(String json) {
        try {
            JSONObject o = new JSONObject(json);
            MuMessageContent c;
            switch (o.optInt("type", 1)) {
                case 2:
                    c = MuVoiceMessage.decode(json);
                    break;
                case 3:
                    c = MuImageMessage.decode(json);
                    break;
                case 9:
                    c = MuNoticeMessage.decode(json);
                    break;
                default:
                    c = MuTextMessage.decode(json);
                    break;
            }
            c.setExtra(o.has("extra") ? o.getString("extra") : null);
            c.setDel(o.has("del") ? o.getString("del") : null);
            return c;
        } catch (Exception e) {
            return MuTextMessage.obtain(json);
        }
    }
}
