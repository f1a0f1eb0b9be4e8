// Stand-in for Minecraft's KeyMapping: counts the presses of its key until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    public final String name;
    public final int key;
    public final String category;
    private final KeyConflictContext context;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.context = context;
        this.key = key;
        this.category = category;
    }

    /**
     * A press of a key clicks this mapping when it is bound to that key and its context is active.
     */
    public void press(int key) {
        if (key == this.key && context.isActive()) {
            clicks++;
        }
    }

    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }
}
