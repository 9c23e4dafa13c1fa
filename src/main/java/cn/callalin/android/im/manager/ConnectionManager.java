/*
 * Tracks the IM connection status and tells weakly held listeners when it changes. Status starts
 * DISCONNECTED, and onAfterInit replaces it with the subclass's checkConnectionStatus result.
 * Later changes go through setCurrentConnectionStatus, which notifies only when the value differs;
 * subclasses implement connect and disconnect.
 */
package cn.callalin.android.im.manager;

import android.content.Context;

import cn.callalin.android.core.utils.LogUtils;

/**
 * 连接管理
 */
public abstract class ConnectionManager implements Manager {

    private ListenerManager<ConnectionStatusChangeListener> connectionListenerManager = new ListenerManager<>();

    MuConnectionStatus connectionStatus;

    public ConnectionManager() {
        connectionStatus = MuConnectionStatus.DISCONNECTED;
    }

    public MuConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    @Override
    public void onAfterInit(Context context) {
        // Assigns the field directly, so this initial check never reaches listeners.
        connectionStatus = checkConnectionStatus();
    }

    protected abstract MuConnectionStatus checkConnectionStatus();

    /**
     * Synchronized so the compare and the set happen together; values are compared by reference,
     * so setting the same status twice notifies once.
     */
    public synchronized void setCurrentConnectionStatus(MuConnectionStatus status) {
        if (this.connectionStatus != status) {
            this.connectionStatus = status;
            notifyStatusChange();
        }
    }

    /**
     * Returns false for null or an already registered listener; the listener is held only weakly.
     */
    public boolean addConnectionStatusChangeListener(ConnectionStatusChangeListener listener) {
        return connectionListenerManager.addWeakListener(listener);
    }

    public boolean removeConnectionStatusChangeListener(ConnectionStatusChangeListener listener) {
        return connectionListenerManager.removeWeakListener(listener);
    }

    public abstract void connect();

    public abstract void disconnect();

    /**
     * 只有在 connectionStatus 发生了改变的时候才调用
     */
    protected void notifyStatusChange() {
        final MuConnectionStatus status = connectionStatus;
        LogUtils.i("ImManager", status.getMessage());
        // Listeners run later on the UI thread, so they get the status captured when this call
        // was made.
        connectionListenerManager.iteratorListenersThenWeak(new ListenerManager.IteratorListener<ConnectionStatusChangeListener>() {
            @Override
            public void onIterator(final ConnectionStatusChangeListener item) {
                LogUtils.i("ImManager", status.getMessage() + "   in --->" + item.toString());
                item.onStatusChange(status);
            }
        });
    }
}
