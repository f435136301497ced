// Stand-in for the host: Forge's event bus. register(object) takes its instance @SubscribeEvent
// methods, register(Class) the static ones; post calls every listener whose parameter type the
// event is, in priority order, and tells whether the event ended cancelled.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            record Listener(Object owner, Method method, SubscribeEvent info) {}
            private final List<Listener> listeners = new ArrayList<>();

            @Override
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> type = statics ? (Class<?>) target : target.getClass();
                for (Method m : type.getMethods()) {
                    SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
                    if (info == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                    if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                        throw new IllegalArgumentException("Listener " + m + " must take one event");
                    listeners.add(new Listener(statics ? null : target, m, info));
                }
                listeners.sort(Comparator.comparing(l -> l.info().priority()));
            }

            @Override
            public boolean post(Event event) {
                for (Listener l : List.copyOf(listeners)) {
                    // Matches on the erased parameter class, so a listener for
                    // AttachCapabilitiesEvent of one type also receives those of every other type;
                    // Forge filters such generic events by their type argument.
                    if (!l.method().getParameterTypes()[0].isInstance(event)) continue;
                    if (event.isCanceled() && !l.info().receiveCanceled()) continue;
                    try {
                        l.method().invoke(l.owner(), event);
                    } catch (ReflectiveOperationException e) {
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause instanceof RuntimeException re) throw re;
                        throw new IllegalStateException(cause);
                    }
                }
                return event.isCanceled();
            }
        };
    }
}
