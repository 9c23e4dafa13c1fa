/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package cn.callalin.android.sdk.advert.ad;

public interface AdMarker {
}
