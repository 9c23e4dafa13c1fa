package cn.callalin.android.im.manager;

import android.net.Uri;

/** Plays voice messages one at a time. */
public interface VoicePlayHandler {
    void setPlayListener(OnPlayListener listener);

    void play(Uri uri);

    void stop();

    Uri getPlayUri();
}
