package com.solvino.qichebaojia.lib.app.musicplayer;

// SKELETON areaFG
public class PlaybackStateListener {

}
