package cn.callalin.android.im.message;

import org.json.JSONException;
import org.json.JSONObject;

/** Text body. */
public class MuTextMessage extends MuMessageContent {
    private String content;

    public static MuTextMessage obtain(String content) {
        MuTextMessage m = new MuTextMessage();
        m.content = content;
        return m;
    }

    /** From {"type":1,"content":"..."}. */
    public static MuTextMessage decode(String json) {
        try {
            return obtain(new JSONObject(json).optString("content", ""));
        } catch (JSONException e) {
            return obtain(json);
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getDescription() {
        return content;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", 1).put("content", content);
    }
}
