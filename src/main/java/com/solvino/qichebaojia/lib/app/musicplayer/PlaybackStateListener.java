package com.solvino.qichebaojia.lib.app.musicplayer;

import android.support.v4.media.session.PlaybackStateCompat;

public interface PlaybackStateListener extends com.solvino.qichebaojia.lib.app.base.BaseView {


    void onPlaybackStateChanged(PlaybackStateCompat state);
}
