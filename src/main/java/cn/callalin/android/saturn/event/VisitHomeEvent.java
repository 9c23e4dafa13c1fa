package cn.callalin.android.saturn.event;

/** The community home was shown. */
public class VisitHomeEvent {
}
