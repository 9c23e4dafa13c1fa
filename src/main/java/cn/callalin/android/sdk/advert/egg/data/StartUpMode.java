package cn.callalin.android.sdk.advert.egg.data;

/**
 * Startup ad layout forced from the debug panel; AUTO lets the media size decide.
 */
public enum StartUpMode {
    AUTO,
    LARGE,
    SMALL,
    VIDEO_LARGE,
    VIDEO_SMALL
}
