package cn.callalin.android.saturn.event;

/** The user signed out. */
public class LogoutEvent {
}
