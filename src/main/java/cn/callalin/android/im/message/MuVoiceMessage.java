package cn.callalin.android.im.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** Voice body: the local file, its upload address and its length in seconds. */
public class MuVoiceMessage extends MuMessageContent {
    private String uri;
    private String remoteUri;
    private int duration;

    public static MuVoiceMessage create(Uri uri, int duration) {
        MuVoiceMessage m = new MuVoiceMessage();
        m.setUri(uri);
        m.duration = duration;
        return m;
    }

    /** From {"type":2,"url":"...","duration":n}. */
    public static MuVoiceMessage decode(String json) {
        MuVoiceMessage m = new MuVoiceMessage();
        try {
            JSONObject o = new JSONObject(json);
            m.remoteUri = o.optString("url", null);
            m.uri = o.optString("local", null);
            m.duration = o.optInt("duration", 0);
        } catch (JSONException e) {
            m.remoteUri = json;
        }
        return m;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public Uri getRemoteUri() {
        return remoteUri == null ? null : Uri.parse(remoteUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri == null ? null : remoteUri.toString();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getDescription() {
        return "[语音]";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", 2).put("url", remoteUri).put("local", uri).put("duration", duration);
    }
}
