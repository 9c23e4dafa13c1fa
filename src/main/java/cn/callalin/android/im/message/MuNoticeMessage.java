package cn.callalin.android.im.message;

import org.json.JSONException;
import org.json.JSONObject;

import cn.callalin.android.im.model.Notice;

/** A notice row of the chat (not sent). */
public class MuNoticeMessage extends MuMessageContent {
    private Notice notice;

    public static MuNoticeMessage decode(String json) {
        MuNoticeMessage m = new MuNoticeMessage();
        try {
            m.notice = Notice.valueOf(new JSONObject(json).optString("notice"));
        } catch (Exception e) {
            m.notice = null;
        }
        return m;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    @Override
    public String getDescription() {
        return notice == null ? "" : notice.getText();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", 9).put("notice", notice == null ? "" : notice.name());
    }
}
