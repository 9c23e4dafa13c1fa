/*
 * Implements an in-process event bus. Listeners are kept as weak references in lists keyed by
 * event class, and their handler methods are found by reflection and cached per listener class.
 * post() looks up the list for the event's exact runtime class and queues dispatch onto the main
 * looper. There, invokeCallbacks() calls each matching method of each live listener in
 * registration order. register() and unregisterListener() also prune entries whose listener was
 * collected or reports through ReadyCheck that it is ready to show.
 */
package cn.callalin.android.sdk.advert.event;

import android.os.Handler;
import android.support.annotation.RestrictTo;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.ReadyCheck;
import cn.callalin.android.sdk.advert.event.target.EventTargetBase;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.debug.AdLogger;
import advert.support.AdErrorReporter;
import advert.support.DurationTimer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class EventManagerImpl implements EventManager {

    public static synchronized EventManagerImpl getInstance() {
        if (instance == null) {
            instance = new EventManagerImpl();
        }
        return instance;
    }

    private static EventManagerImpl instance;

    /**
     * Listeners are held weakly, so one with no other strong reference can vanish and is then
     * skipped or pruned. A caller must keep its listener alive for as long as it should receive
     * events.
     */
    private final Map<Class<? extends EventTargetBase>, List<WeakReference<Object>>> targetListeners
            = new HashMap<Class<? extends EventTargetBase>, List<WeakReference<Object>>>();
    /**
     * Maps listener class, then event class, to the handler methods. An empty list is cached too,
     * so a class without handlers is scanned and reported once per event class.
     */
    private final Map<Class, Map<Class, List<Method>>> callbackCache = new HashMap<Class, Map<Class, List<Method>>>();
    /**
     * The handler is built when the singleton is first created, so CallalinConfig must already
     * have a context by then. All dispatch runs on the main thread through this handler.
     */
    private Handler handler = new Handler(CallalinConfig.getContext().getMainLooper());


    private EventManagerImpl() {

    }


    /**
     * A null event is reported and dropped. The lookup uses the event's exact class, so listeners
     * registered for a superclass of the event are not reached. post() returns before any callback
     * runs, and nothing is queued when no list exists.
     */
    @Override
    public synchronized void post(final EventTargetBase target) {

        if (target == null) {
            AdErrorReporter.report(null, new NullPointerException("Event cannot be null!"));
        } else if (targetListeners != null) {
            final List<WeakReference<Object>> list = targetListeners.get(target.getClass());

            if (list != null) {
                // The runnable captures the list itself, not a copy. The copy is taken when the
                // runnable runs, so listeners added or removed before then are reflected.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DurationTimer timer = DurationTimer.startForAd(52);
                        invokeCallbacks(list, target);
                        timer.logElapsed("event:" + target.getClass());
                    }
                });
            }
        }
    }

    /**
     * Listeners are visited in registration order, and each listener's methods in the order
     * findCallbacks() collected them. That order decides which handler gets the chance to consume
     * the event. A handler that throws is reported, and the next method still runs.
     */
    private void invokeCallbacks(List<WeakReference<Object>> list, EventTargetBase target) {
        List<WeakReference<Object>> copy;
        synchronized (this) {
            // Copying under the lock lets register() or unregisterListener() change the list while
            // callbacks run, without disturbing this loop.
            copy = new ArrayList<WeakReference<Object>>(list);
        }
        for (WeakReference ref : copy) {
            Object o = ref.get();

            if (o == null) {
                AdLogger.log(target.getClass().getSimpleName() + " recycle object found.");
                continue;
            }

            DurationTimer timer = DurationTimer.startForAd(52).setMinDuration(50);
            // The list holds only listeners registered for this exact event class, and register()
            // already ran the same lookup, so this reads cached methods.
            List<Method> methods = findCallbacks(o, target.getClass());
            timer.logElapsed("parseCallback:" + target.getClass());


            if (methods != null) {
                for (Method method : methods) {
                    try {
                        method.setAccessible(true);
                        Object result;
                        if (method.getParameterTypes()[0] == EventTargetBase.class) {
                            result = method.invoke(o, target);
                            AdLogger.log("找到回调：" + o.getClass().getName() + ",method:" + method.getName());
                        } else {
                            result = method.invoke(o, target);
                            AdLogger.log("找到回调：" + o.getClass().getName() + ",method:" + method.getName());
                        }
                        // 回调返回true表示事件已被消费，不再继续分发
                        if (result != null && result instanceof Boolean && (Boolean) result) {
                            return;
                        }
                    } catch (Exception e) {
                        AdErrorReporter.report(null, new RuntimeException(
                                "Error occurs when handle event " + target.getClass().getSimpleName()
                                        + " in method " + method.getName() + " of class " + o.getClass().getSimpleName(),
                                e));
                    }
                }
            }
        }
    }

    /**
     * Returns null when either argument is null or when the listener is already registered for the
     * class, so callers must not assume a Registration. The scan also drops collected listeners
     * and ReadyCheck listeners that are ready to show. Such a listener passed again is therefore
     * re-added rather than treated as a duplicate.
     */
    @Override
    public synchronized Registration register(final Class<? extends EventTargetBase> targetClass, final Object listener) {
        Registration registration = null;
        if (targetClass == null || listener == null) {
            AdErrorReporter.report(null, new NullPointerException("Target or listener cannot be null!"));
        } else {
            // Runs first to fill the method cache and to report a listener with no handler for
            // this class. The listener is registered even in that case.
            findCallbacks(listener, targetClass);
            List<WeakReference<Object>> list = targetListeners.get(targetClass);

            if (list == null) {
                list = new ArrayList<WeakReference<Object>>();
                targetListeners.put(targetClass, list);
            }

            boolean exists = false;
            // Decrementing i after each removal keeps the next element from being skipped once the
            // list shifts left.
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i).get();
                boolean shouldRelease = false;
                if (o != null && o instanceof ReadyCheck) {
                    shouldRelease = ((ReadyCheck) o).isReadyToShow();
                }
                if (o == null || shouldRelease) {
                    list.remove(i);
                    i--;
                    continue;
                }
                if (o == listener) {
                    exists = true;
                }
            }

            if (!exists) {
                list.add(new WeakReference<Object>(listener));
                // The Registration holds the listener strongly, so keeping the Registration also
                // keeps the listener alive.
                registration = new Registration(targetClass, listener) {
                    @Override
                    public void unregister() {
                        EventManagerImpl.this.unregisterListener(targetClass, listener);
                    }
                };
            }
        }
        return registration;
    }

    /**
     * 查找监听对象中处理该事件类型的回调方法
     */
    private synchronized List<Method> findCallbacks(Object listener, Class<? extends EventTargetBase> targetClass)
            throws IllegalArgumentException {
        List<Method> targetMehods = null;
        long t = System.currentTimeMillis();

        if (listener == null) {
            AdErrorReporter.report(null, new NullPointerException());
        } else {
            // The first lookup for a listener class and event class scans the class; later lookups
            // reuse the stored list, even an empty one.
            Map<Class, List<Method>> map = callbackCache.get(listener.getClass());
            if (map == null) {
                map = new HashMap<Class, List<Method>>();
                callbackCache.put(listener.getClass(), map);
            }

            targetMehods = map.get(targetClass);
            if (targetMehods == null) {
                targetMehods = new ArrayList<Method>();
                map.put(targetClass, targetMehods);

                //取类中定义的和从父类继承的方法合并
                List<Method> all = new ArrayList<Method>();
                Class<?> clazz = listener.getClass();
                Method[] ms = clazz.getDeclaredMethods();

                for (int i = 0; ms != null && i < ms.length; i++) {
                    all.add(ms[i]);
                }

                // Only one superclass level is searched, so methods declared further up the
                // hierarchy are never found. A superclass method is skipped when the class
                // declares one with the same name and parameter types, so an overridden handler is
                // collected only once.
                Class<?> superClazz = clazz.getSuperclass();
                if (superClazz != null && superClazz != Object.class) {
                    ms = superClazz.getDeclaredMethods();
                    for (int i = 0; ms != null && i < ms.length; i++) {
                        try {
                            clazz.getDeclaredMethod(ms[i].getName(), ms[i].getParameterTypes());
                        } catch (NoSuchMethodException ex) {
                            all.add(ms[i]);
                        }
                    }
                }

                for (Method m : all) {

                    Class<?>[] parameterTypes = m.getParameterTypes();
                    if (parameterTypes == null || parameterTypes.length == 0 || parameterTypes.length != 1) {
                        continue;
                    }
                    boolean isCallback = true;
                    Annotation[] annotations = m.getAnnotations();
                    if (annotations != null) {
                        for (int i = 0; i < annotations.length; i++) {
                            if (annotations[i].annotationType() == NotEventCallback.class) {
                                isCallback = false;
                                break;
                            }
                        }
                    }
                    // A method matches when its single parameter is an EventTargetBase type that
                    // the event class can be assigned to. For an event class E extending
                    // EventTargetBase, handle(E) and handle(EventTargetBase) both match, while a
                    // parameter of a sibling subclass does not. Methods marked NotEventCallback
                    // are left out.
                    if (EventTargetBase.class.isAssignableFrom(parameterTypes[0]) && parameterTypes[0].isAssignableFrom(targetClass) && isCallback) {
                        targetMehods.add(m);
                    }
                }

                IllegalArgumentException e = new IllegalArgumentException(targetClass.getSimpleName()
                        + " callback not found in class " + listener.getClass().getName());

                if (targetMehods.size() == 0) {
                    AdErrorReporter.report(this, e);
                }

                AdLogger.log("parseCallBack:" + (System.currentTimeMillis() - t));
            }
        }

        return targetMehods;
    }


    /**
     * Removes every entry for this listener and also prunes collected entries and ready ReadyCheck
     * listeners. Once the list is empty the event class key is dropped, so post() for that class
     * queues nothing until a new register().
     */
    @Override
    public synchronized void unregisterListener(Class<? extends EventTargetBase> targetClass, Object listener) {
        if (targetClass == null || listener == null) {
            AdErrorReporter.report(null, new NullPointerException("Target or listener cannot be null!"));
        } else if (targetListeners != null) {
            synchronized (targetListeners) {
                List<WeakReference<Object>> list = targetListeners.get(targetClass);

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        WeakReference<Object> wr = list.get(i);
                        Object o = wr.get();

                        boolean shouldRelease = false;
                        if (o != null && o instanceof ReadyCheck) {
                            shouldRelease = ((ReadyCheck) o).isReadyToShow();
                            if (shouldRelease) {
                                AdLogger.log("Found dead obj when unregisterEvent(" + o.getClass().getSimpleName() + ")");
                            }
                        }

                        if (o != null && !shouldRelease) {
                            if (o == listener) {
                                AdLogger.log("unregisterEvent：" + targetClass.getSimpleName() + ":" + listener);
                                list.remove(i);
                                i--;
                            }
                        } else {
                            list.remove(i);
                            i--;
                        }
                    }
                    if (list.size() == 0) {
                        targetListeners.remove(targetClass);
                        AdLogger.log("unregisterEvent remove " + targetClass.getSimpleName() + " list");
                    }
                }
            }
        }
    }

    /**
     * Logs the live listener count for each event class. It holds this object's lock, like
     * register().
     */
    @Override
    public void dump() {
        try {
            synchronized (this) {

                Iterator<Class<? extends EventTargetBase>> it = targetListeners.keySet().iterator();
                StringBuilder sb = new StringBuilder("---Dump---");
                int allCount = 0;
                while (it.hasNext()) {
                    Class<? extends EventTargetBase> cls = it.next();
                    List<WeakReference<Object>> list = targetListeners.get(cls);
                    // register() never stores a null list, but if one is met the method returns
                    // without logging anything.
                    if (list == null) {
                        return;
                    }
                    int count = 0;
                    StringBuilder sbInner = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        Object o = list.get(i).get();
                        if (o != null) {
                            count++;
                            sbInner.append(o.getClass().getSimpleName()).append("|");
                        }
                    }
                    // A class with two live listeners of types A and B adds a line such as
                    // 【target:SomeEvent】(2)A|B|. Classes whose listeners were all collected get no
                    // line.
                    if (count > 0) {
                        sb.append("\r\n【target:").append(cls.getSimpleName()).append("】").append("(").append(count).append(")").append(sbInner);
                    }
                    allCount += count;
                }
                sb.append("\r\n");
                sb.append("allCount:").append(allCount);
                AdLogger.log(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops all registrations but keeps the method cache. Dispatches already queued hold their own
     * list reference and still run.
     */
    @Override
    public synchronized void release() {
        if (targetListeners != null) {
            targetListeners.clear();
            AdLogger.log(this.getClass().getSimpleName() + " release");
        }
    }

}
