package cn.callalin.android.share.refactor;

/** What a share sends: a web page (title, text, link) or plain text. */
public enum ShareType {
    SHARE_WEBPAGE,
    SHARE_TEXT
}
