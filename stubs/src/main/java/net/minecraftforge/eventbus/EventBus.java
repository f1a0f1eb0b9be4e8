// Stand-in for Forge's event bus: a class's static @SubscribeEvent methods receive the events of their
// parameter's type.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> handlers = new ArrayList<>();

    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                // Handlers run in getDeclaredMethods order, which Java leaves unspecified; the
                // real bus orders them by priority.
                handlers.add(method);
            }
        }
    }

    public void post(Event event) throws ReflectiveOperationException {
        for (Method handler : handlers) {
            if (handler.getParameterTypes()[0].isInstance(event)) {
                handler.invoke(null, event);
            }
        }
    }
}
