package cn.callalin.android.core.config;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;

/**
 * Applies the core annotations ({@link ContentView}, {@link ViewById}, {@link Click},
 * {@link AfterViews}) of a screen or fragment.
 */
final class ViewInjector {

    /** Finds a view by id in the screen or fragment being bound. */
    interface Finder {
        View find(int id);
    }

    private ViewInjector() {
    }

    /** Layout id named by the class's {@link ContentView}, or 0 when it has none. */
    static int layoutOf(Object target, Context context) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                return context.getResources().getIdentifier(cv.resName(), "layout", context.getPackageName());
            }
        }
        return 0;
    }

    /** Binds the {@link ViewById} fields and the {@link Click} methods. */
    static void bind(final Object target, Context context, Finder finder) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(ViewById.class) == null) {
                    continue;
                }
                int id = idOf(context, field.getName());
                View view = id == 0 ? null : finder.find(id);
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                Click click = method.getAnnotation(Click.class);
                if (click == null) {
                    continue;
                }
                int id = idOf(context, click.resName());
                View view = id == 0 ? null : finder.find(id);
                if (view != null) {
                    method.setAccessible(true);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(target, method, method.getParameterTypes().length == 1 ? new Object[]{v} : new Object[0]);
                        }
                    });
                }
            }
        }
    }

    /** Calls the {@link AfterViews} methods. */
    static void afterViews(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getAnnotation(AfterViews.class) != null) {
                    method.setAccessible(true);
                    invoke(target, method, new Object[0]);
                }
            }
        }
    }

    private static int idOf(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static void invoke(Object target, Method method, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
