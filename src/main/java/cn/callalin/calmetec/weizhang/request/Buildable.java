/*
 * Produces an ApiRequest for response type T; JsonRequestBuilder implements it.
 */
package cn.callalin.calmetec.weizhang.request;

public interface Buildable<T> {
    ApiRequest<T> build();
}
