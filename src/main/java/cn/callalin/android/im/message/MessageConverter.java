package cn.callalin.android.im.message;

/** Turns a message of one form into another (app form and IM-service form). */
public interface MessageConverter<T, S> {
    T convert(S source);
}
