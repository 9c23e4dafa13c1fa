/*
 * Delivers events to listeners on the main thread by reflection. registerEvent keeps a weak
 * reference to each listener under the event's class and parses the listener's class for callback
 * methods. fireEvent looks up listeners by the exact runtime class of the event and posts delivery
 * to the main looper. There, each live listener's matching methods are invoked in turn. Matching
 * methods are cached per listener class and event class in methodMap. Public methods synchronize
 * on the bus, and the posted delivery copies the listener list under the same lock.
 */
package cn.callalin.android.sdk.advert.event;

import android.os.Handler;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.common.AdErrorHandler;
import cn.callalin.android.sdk.advert.common.AdLogger;
import cn.callalin.android.sdk.advert.event.target.Event;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:事件总线实现类
 * Comments: 使用反射来管理 类-方法 关系
 * 事件的触发放在主线程中执行
 */

final class EventBusImpl implements EventBus {

    /**
     * Bound to the main looper, so every callback runs on the main thread whatever thread fires
     * the event.
     */
    final private Handler handler;

    //<事件类,事件对应的目标类>
    final private Map<Class<? extends Event>, List<WeakReference<Object>>> eventMap
            = new HashMap<Class<? extends Event>, List<WeakReference<Object>>>();

    /**
     * Listener class, then event class, then the matching methods. release does not clear this
     * cache.
     */
    final private Map<Class, Map<Class, List<Method>>> methodMap
            = new HashMap<Class, Map<Class, List<Method>>>();

    private static EventBusImpl bus;

    public static synchronized EventBusImpl getInstance() {
        if (bus == null) {
            bus = new EventBusImpl();
        }
        return bus;
    }

    private EventBusImpl() {
        handler = new Handler(CallalinConfig.getContext().getMainLooper());
    }

    @Override
    public synchronized void fireEvent(final Event event) {
        if (event == null) {
            AdErrorHandler.handle(null, new NullPointerException("Event cannot be null!"));
            return;
        }

        if (eventMap == null) {
            return;
        }
        // Lookup uses the event's exact class. A listener registered for a superclass of the event
        // is not found here.
        final List<WeakReference<Object>> list = eventMap.get(event.getClass());
        if (list != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<WeakReference<Object>> listQuote;
                    synchronized (EventBusImpl.this) {
                        // Copying under the bus lock lets registration change the list while
                        // delivery walks the copy.
                        listQuote = new ArrayList<>(list);
                    }
                    for (WeakReference<Object> wr : listQuote) {
                        final Object object = wr.get();
                        // Collected listeners are skipped but stay in the list until
                        // unregisterEvent removes them.
                        if (object == null) {
                            AdLogger.v(event.getClass().getSimpleName() + " recycle object found.");
                            continue;
                        }
                        final List<Method> methodList = parseCallBack(object, event.getClass());
                        if (methodList != null) {
                            for (Method method : methodList) {
                                try {
                                    method.setAccessible(true);
                                    Class paramType = method.getParameterTypes()[0];
                                    Object result = null;
                                    if (paramType == Event.class) {
                                        result = method.invoke(object, event);
                                    } else {
                                        result = method.invoke(object, event);
                                    }
                                    // A method returning Boolean true ends delivery of this event,
                                    // including to listeners that come later in the list.
                                    if (result != null && result instanceof Boolean) {
                                        final boolean interrupt = (boolean) result;
                                        if (interrupt) {
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    AdErrorHandler.handle(null, new RuntimeException("Error occurs when handle event " + event.getClass().getSimpleName()
                                            + " in method " + method.getName() + " of class " + object.getClass().getSimpleName(), e));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    final synchronized List<Method> parseCallBack(final Object object, Class<? extends Event> aClass) throws IllegalArgumentException {
        if (object == null) {
            AdErrorHandler.handle(null, new NullPointerException());
            return null;
        }

        // Entries are keyed by the listener's class, so all instances of one class share a single
        // parse.
        Map<Class, List<Method>> pairMap = methodMap.get(object.getClass());
        if (pairMap == null) {
            pairMap = new HashMap<>();
            methodMap.put(object.getClass(), pairMap);
        }
        List<Method> list = pairMap.get(aClass);
        if (list != null) {
            return list;
        }

        // The empty list is cached before it is filled. A later call with no match therefore
        // returns it without reporting the error again.
        list = new ArrayList<>();
        pairMap.put(aClass, list);

        //解析对应回调 寻找参数类型对应的方法、寻找Event方法
        List<Method> methodList = new ArrayList<>();
        // Only methods declared by the class itself are scanned, not inherited ones. Their order,
        // and so the call order, is not specified by reflection.
        Method[] method = object.getClass().getDeclaredMethods();
        if (method != null) {
            for (int i = 0; i < method.length; i++) {
                methodList.add(method[i]);
            }
        }

        for (Method itemMethod : methodList) {
            Class<?>[] paramArray = itemMethod.getParameterTypes();
            //参数为空 或者是多个参数
            if (paramArray == null || paramArray.length == 0 || paramArray.length != 1) {
                continue;
            }

            boolean noCatch = true;
            Annotation[] annotations = itemMethod.getAnnotations();
            if (annotations != null) {
                for (int j = 0; j < annotations.length; j++) {
                    if (annotations[j].annotationType() == NotEventCallback.class) {
                        //整个方法将被忽略
                        noCatch = false;
                        break;
                    }
                }
            }
            //继承于Event && 参数可分配  且允许接收
            if (Event.class.isAssignableFrom(paramArray[0])
                    && paramArray[0].isAssignableFrom(aClass) && noCatch) {
                list.add(itemMethod);
            }
        }

        IllegalArgumentException err = new IllegalArgumentException(aClass.getSimpleName() + " callback not found in class " + object.getClass().getName());
        // A missing callback is reported but still returns the empty list, so registration goes
        // ahead.
        if (list.size() == 0) {
            AdErrorHandler.handle(EventBusImpl.this, err);
        }
        return list;
    }

    @Override
    public synchronized ListenerHandler registerEvent(final Class<? extends Event> eventClass, final Object listener) {
        if (eventClass == null || listener == null) {
            AdErrorHandler.handle(null, new NullPointerException("Target or listener cannot be null!"));
            return null;
        }

        // Parsing first reports a missing callback at registration time and fills the cache before
        // any delivery.
        parseCallBack(listener, eventClass);//先解析出来

        List<WeakReference<Object>> list = eventMap.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            eventMap.put(eventClass, list);
        }
        boolean isExistListener = false;
        for (WeakReference<Object> wk : list) {
            Object object = wk.get();
            // Listeners are compared by identity, so registering the same object twice for one
            // event returns null and adds nothing.
            if (object == listener) {
                isExistListener = true;
                break;
            }
        }

        if (!isExistListener) {
            list.add(new WeakReference<>(listener));
            AdLogger.v("registerEvent suc(" + list.size() + ")" + eventClass.getSimpleName());
            // The returned handle unregisters exactly this listener and event pair.
            return new ListenerHandler(eventClass, listener) {
                @Override
                public void removeListener() {
                    unregisterEvent(eventClass, listener);
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public synchronized void unregisterEvent(Class<? extends Event> eventClass, Object listener) {
        if (eventClass == null || listener == null) {
            AdErrorHandler.handle(null, new NullPointerException("Target or listener cannot be null!"));
            return;
        }

        if (eventMap == null) {
            return;
        }

        synchronized (eventMap) {
            List<WeakReference<Object>> list = eventMap.get(eventClass);
            if (list != null) {
                for (WeakReference<Object> wk : list) {
                    Object object = wk.get();
                    if (object == listener) {
                        // Breaking right after removal keeps the loop from continuing over a list
                        // it has just changed.
                        list.remove(wk);
                        break;
                    }
                }
                AdLogger.v("unregisterEvent suc(left " + list.size() + ")" + eventClass.getSimpleName());
                // An emptied list is removed from the map, so a later registration creates a fresh
                // one.
                if (list.size() == 0) {
                    eventMap.remove(eventClass);
                    AdLogger.v("unregisterEvent remove " + eventClass.getSimpleName() + " list");
                }
            }
        }
    }

    @Override
    public synchronized void release() {
        if (eventMap != null) {
            // Drops all registrations. Deliveries already posted still run on the lists they
            // captured.
            eventMap.clear();
            AdLogger.d(getClass().getSimpleName() + " release");
        }
    }
}
