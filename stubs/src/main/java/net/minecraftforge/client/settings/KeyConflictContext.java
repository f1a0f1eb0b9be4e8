// Stand-in for Forge's KeyConflictContext: IN_GAME is active while no screen is open.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    IN_GAME;

    public boolean isActive() {
        return Minecraft.m_91087_().screen == null;
    }
}
