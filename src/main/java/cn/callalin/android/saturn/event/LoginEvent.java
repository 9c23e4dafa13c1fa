package cn.callalin.android.saturn.event;

/** The user signed in. */
public class LoginEvent {
}
