// Stand-in for Minecraft's Registry: ids and values both ways, iterated in registration order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    public void register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public T m_7745_(ResourceLocation id) {
        // Unknown ids give null here; the real item registry is defaulted and gives air instead.
        return byId.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
