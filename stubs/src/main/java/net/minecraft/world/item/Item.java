// Stand-in for Minecraft's Item: known by its id in the item registry.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    public String m_5524_() {
        return "item." + BuiltInRegistries.f_257033_.m_7981_(this).toString().replace(':', '.');
    }
}
