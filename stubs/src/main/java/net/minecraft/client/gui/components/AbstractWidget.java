// Stand-in for Minecraft's AbstractWidget: a box on a screen that prints itself when drawn.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final Component message;
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.message = message;
        setBounds(x, y, width, height);
    }

    protected void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // There is no active or visible check here; the real isMouseOver is false for an inactive
        // or hidden widget.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void render(GuiGraphics graphics) {
        System.out.printf("%s \"%s\" %d,%d %dx%d%n", getClass().getSimpleName(), message.getString(), x, y, width, height);
    }

    public void onClick() {
    }

    public boolean keyPressed(int key) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }
}
