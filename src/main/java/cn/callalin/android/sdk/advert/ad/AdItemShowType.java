package cn.callalin.android.sdk.advert.ad;

/**
 * How an item counts its showing, picked from the server's adShowTime value.
 */
public enum AdItemShowType {
    ATV,
    TSV,
    SAV
}
