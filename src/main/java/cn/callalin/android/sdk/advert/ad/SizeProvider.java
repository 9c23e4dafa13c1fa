/*
 * Exposes two int dimensions, an origin width and an origin height.
 */
package cn.callalin.android.sdk.advert.ad;

interface SizeProvider {

    int getOriginWidth();

    int getOriginHeight();

}
