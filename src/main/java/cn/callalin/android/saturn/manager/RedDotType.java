package cn.callalin.android.saturn.manager;

/** What a red dot is about. */
public enum RedDotType {
    JIAKAO_NEW_TOPIC, WEIZHANG_NEW_TOPIC
}
