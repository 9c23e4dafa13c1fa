package request;

import videoapi.ApiCallback;

/**
 * Result of a video API request, on the main thread.
 */
public abstract class RequestCallback<T> extends ApiCallback<T> {
}
