package cn.callalin.calmetec.init;

import app.heartbeat.HeartBeatManager;

/**
 * Late start of the violation-query module: starts the heartbeat thread (the splash screen holds
 * the heartbeat back while it is shown).
 */
public class CalmetecLateInitializer {
    private CalmetecLateInitializer() {
    }

    public static void init() {
        HeartBeatManager heartBeatManager = HeartBeatManager.Companion.obtainInstance();
        if (heartBeatManager != null) {
            heartBeatManager.start();
        }
    }
}
