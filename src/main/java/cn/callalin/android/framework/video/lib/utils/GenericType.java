package cn.callalin.android.framework.video.lib.utils;

/**
 * Captures a generic type at runtime through an anonymous subclass; the same as TypeCapture.
 */
public abstract class GenericType<T> extends TypeCapture<T> {
}
