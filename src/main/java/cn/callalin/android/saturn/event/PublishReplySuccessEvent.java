package cn.callalin.android.saturn.event;

/** A reply was published. */
public class PublishReplySuccessEvent {
}
