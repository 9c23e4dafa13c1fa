/*
 * Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves. Only the members the
 * app calls. It keeps messages in memory: what is sent is stored in the target user's inbox and
 * handed to the receive listener when that user is the one connected (at once, or on connect).
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/** Image body; the stand-in "uploads" by using the local file as the remote address. */
public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri thumUri;
    private Uri remoteUri;
    private String base64;
    private boolean full;
    private boolean upLoadExp;

    public static ImageMessage obtain() {
        return new ImageMessage();
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getBase64() {
        return base64;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isUpLoadExp() {
        return upLoadExp;
    }

    public void setUpLoadExp(boolean upLoadExp) {
        this.upLoadExp = upLoadExp;
    }

    @Override
    protected MessageContent copy() {
        ImageMessage m = new ImageMessage();
        m.localUri = localUri;
        m.thumUri = thumUri;
        m.remoteUri = remoteUri;
        m.base64 = base64;
        m.full = full;
        m.upLoadExp = upLoadExp;
        return m;
    }
}
