package cn.callalin.android.saturn.event;

/** A normal topic was opened. */
public class VisitNormalTopicDetailEvent {
}
