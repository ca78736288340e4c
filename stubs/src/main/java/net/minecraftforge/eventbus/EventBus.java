// Stand-in for net.minecraftforge.eventbus.EventBus: an in-memory IEventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /**
     * eventType null: an untyped addListener(Consumer), dispatched by trying; `accepts` remembers, per
     * event class, whether it took that class, so each class is tried once.
     */
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Consumer<Event> consumer,
                            Map<Class<?>, Boolean> accepts) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Class<?> c = isClass ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) {
                    continue;
                }
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event argument");
                }
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, receiver, e), null));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) {
                throw re;
            }
            if (e.getCause() instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge reads the event type from the consumer's type argument when the listener is added,
        // whereas here the type stays unknown until the first post of each event class.
        add(new Listener(EventPriority.NORMAL, false, null, (Consumer<Event>) consumer, new ConcurrentHashMap<>()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, (Consumer<Event>) consumer, null));
    }

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        // Stable sort: same priority keeps registration order.
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (event.isCanceled() && !l.receiveCanceled()) {
                continue;
            }
            if (l.eventType() == null) {
                Boolean accepts = l.accepts().get(event.getClass());
                if (accepts == null) {
                    // On the first post of an event class, the untyped listener is run as a trial.
                    // A ClassCastException from the lambda's cast is swallowed and marks that
                    // class refused. Forge never calls a listener with an event of another type.
                    l.accepts().put(event.getClass(), tryAccept(l.consumer(), event));
                } else if (accepts) {
                    l.consumer().accept(event);
                }
            } else if (l.eventType().isInstance(event)) {
                l.consumer().accept(event);
            }
        }
        return event.isCanceled();
    }

    /**
     * Plain Java can't read a lambda's type argument, so the event is offered and a ClassCastException
     * from the lambda's own cast (thrown before the handler's code runs) means "not this event type".
     * Returns whether the listener took the event.
     */
    private static boolean tryAccept(Consumer<Event> consumer, Event event) {
        try {
            consumer.accept(event);
            return true;
        } catch (ClassCastException e) {
            // A JIT-compiled cast may throw a shared exception without a trace: that is the cast too.
            StackTraceElement[] trace = e.getStackTrace();
            String top = trace.length == 0 ? EventBus.class.getName() : trace[0].getClassName();
            if (!top.equals(EventBus.class.getName()) && !top.contains("$$Lambda")) {
                throw e;
            }
            return false;
        }
    }
}
