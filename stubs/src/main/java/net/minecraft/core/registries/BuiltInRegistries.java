// Stand-in for Minecraft's BuiltInRegistries: an item registry of a dozen vanilla items, air among them.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>();

    static {
        for (String path : List.of("air", "stone", "oak_planks", "stick", "coal", "iron_ingot", "gold_ingot",
                "diamond", "emerald", "apple", "bread", "diamond_sword")) {
            f_257033_.register(new ResourceLocation("minecraft", path), new Item());
        }
    }
}
