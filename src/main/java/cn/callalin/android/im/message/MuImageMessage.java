package cn.callalin.android.im.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** Image body: local file, thumbnail and, once uploaded, the remote address. */
public class MuImageMessage extends MuMessageContent {
    private String localUri;
    private String thumbUri;
    private String remoteUri;
    private String base64;
    private boolean isFull;
    private boolean upload;

    private static Uri uri(String s) {
        return s == null ? null : Uri.parse(s);
    }

    private static String str(Uri u) {
        return u == null ? null : u.toString();
    }

    /** From {"type":3,"url":"...","thumb":"..."}. */
    public static MuImageMessage decode(String json) {
        MuImageMessage m = new MuImageMessage();
        try {
            JSONObject o = new JSONObject(json);
            m.remoteUri = o.optString("url", null);
            m.thumbUri = o.optString("thumb", m.remoteUri);
            m.localUri = o.optString("local", null);
        } catch (JSONException e) {
            m.remoteUri = json;
        }
        return m;
    }

    public Uri getLocalUri() {
        return uri(localUri);
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = str(localUri);
    }

    public Uri getThumbUri() {
        return uri(thumbUri);
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = str(thumbUri);
    }

    public Uri getRemoteUri() {
        return uri(remoteUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = str(remoteUri);
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    @Override
    public String getDescription() {
        return "[图片]";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", 3).put("url", remoteUri).put("thumb", thumbUri).put("local", localUri);
    }

    @Override
    public String toString() {
        return "MuImageMessage{local=" + localUri + ", thumb=" + thumbUri + ", remote=" + remoteUri + "}";
    }
}
