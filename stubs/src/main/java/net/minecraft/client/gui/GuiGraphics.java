// Stand-in for Minecraft's GuiGraphics: prints each drawing call as one line instead of drawing it.
package net.minecraft.client.gui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d,%d %d,%d %08x%n", x1, y1, x2, y2, color);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        System.out.printf("item %s %d,%d%n", BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), x, y);
    }

    public void m_280488_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x, y, color, true);
    }

    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored; the real GuiGraphics draws a drop shadow when it is true.
        System.out.printf("text \"%s\" %d,%d %06x%n", text, x, y, color);
    }
}
