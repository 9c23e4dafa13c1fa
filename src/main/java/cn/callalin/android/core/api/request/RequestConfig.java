package cn.callalin.android.core.api.request;

/**
 * Timeouts of one request, in milliseconds.
 */
public class RequestConfig {

    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;

    public RequestConfig(long connectTimeout, long readTimeout, long writeTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }
}
