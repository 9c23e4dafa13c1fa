package cn.callalin.android.saturn.event;

/** A community page came to the front. */
public class SaturnActivityResumeEvent {
}
