package cn.callalin.android.jifen.lib;

/**
 * Receives the user's coin (jifen) status; 3 means today's coins are already claimed.
 */
public interface JifenListener {
    void onStatusChanged(int status);
}
