package cn.callalin.android.im.manager;

/** State of the IM connection, with the line the chat screen shows for it. */
public enum MuConnectionStatus {
    NETWORK_UNAVAILABLE(-1, "网络不可用，请检查网络设置"),
    CONNECTED(0, "已连接"),
    CONNECTING(1, "正在连接..."),
    DISCONNECTED(2, "连接已断开，请检查网络设置"),
    KICKED_OFFLINE_BY_OTHER_CLIENT(3, "您的账号已在其他设备登录，<u>点击重新连接</u>"),
    TOKEN_INCORRECT(31004, "连接凭证无效，<u>点击重新连接</u>"),
    SERVER_INVALID(32024, "服务器异常，请稍后重试");

    private final int value;
    private final String message;

    MuConnectionStatus(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
