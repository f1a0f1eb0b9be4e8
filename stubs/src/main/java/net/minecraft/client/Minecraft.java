// Stand-in for Minecraft's client: the one open screen, in a window of 427 x 240 GUI units.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Screen screen;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen == null) {
            System.out.println("screen none");
            return;
        }
        System.out.printf("screen %s \"%s\" pauses the game: %s%n", screen.getClass().getSimpleName(),
            screen.f_96539_.getString(), screen.m_7043_());
        screen.init(this, 427, 240);
    }
}
