// Stand-in for Minecraft's ItemStack: one item; a stack of air is empty.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean m_41619_() {
        return BuiltInRegistries.f_257033_.m_7981_(item).toString().equals("minecraft:air");
    }

    public Item m_41720_() {
        return item;
    }
}
