package http;

import java.io.InputStream;

/**
 * A finished HTTP request: its status code and the body stream, which the caller closes.
 */
public class HttpResponse {
    private final int statusCode;
    private final InputStream inputStream;

    public HttpResponse(int statusCode, InputStream inputStream) {
        this.statusCode = statusCode;
        this.inputStream = inputStream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
