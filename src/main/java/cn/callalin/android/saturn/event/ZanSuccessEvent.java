package cn.callalin.android.saturn.event;

/** A topic was liked. */
public class ZanSuccessEvent {
}
