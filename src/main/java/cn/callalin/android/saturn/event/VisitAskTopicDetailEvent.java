package cn.callalin.android.saturn.event;

/** A question topic was opened. */
public class VisitAskTopicDetailEvent {
}
