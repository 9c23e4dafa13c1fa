package cn.callalin.android.im.event;

/** A message's remote image was saved locally. */
public class OnRemoteImageLoadEvent {
    public final String MESSAGE_ID;
    public final String LOCAL_URI;

    public OnRemoteImageLoadEvent(String message_id, String local_uri) {
        this.MESSAGE_ID = message_id;
        this.LOCAL_URI = local_uri;
    }
}
