package cn.callalin.android.sdk.advert.track;

/**
 * Kinds of third-party monitor requests; the names match the "type" of an item's
 * outsideStatistics entries.
 */
public enum OsTrackType {
    view,
    click,
    play
}
