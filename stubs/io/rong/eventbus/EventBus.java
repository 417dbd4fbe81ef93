package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the EventBus-2-style bus bundled in RongCloud IMKit (io.rong.eventbus; not served by
 * any registry). A registered object receives every posted event whose class fits the parameter
 * of one of its public one-argument methods named onEvent (called on the posting thread) or
 * onEventMainThread (called on the main thread; at once when posted there).
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // A second register of the same object is silently ignored here, unlike EventBus 2, which
        // throws an exception.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            for (final Method method : handlers(subscriber.getClass(), event.getClass())) {
                if (method.getName().equals("onEvent") || onMain) {
                    invoke(subscriber, method, event);
                } else {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (subscribers.contains(subscriber)) {
                                invoke(subscriber, method, event);
                            }
                        }
                    });
                }
            }
        }
    }

    private static List<Method> handlers(Class<?> type, Class<?> eventType) {
        List<Method> list = new ArrayList<>();
        for (Method m : type.getMethods()) {
            String name = m.getName();
            // Methods named onEventBackgroundThread or onEventAsync are never called here, unlike
            // EventBus 2, which runs them off the posting thread.
            if ((name.equals("onEvent") || name.equals("onEventMainThread"))
                    && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())
                    && m.getParameterTypes()[0].isAssignableFrom(eventType)) {
                list.add(m);
            }
        }
        return list;
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
