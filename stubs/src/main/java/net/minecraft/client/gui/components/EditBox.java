// Stand-in for Minecraft's EditBox: typed characters and Backspace change its value and tell the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Consumer<String> responder = text -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean keyPressed(int key) {
        if (key != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        // Any character is appended at the end. The real EditBox inserts at the cursor, filters
        // disallowed characters and caps the length.
        setValue(value + character);
        return true;
    }

    private void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    @Override
    public void render(GuiGraphics graphics) {
        super.render(graphics);
        graphics.m_280488_(font, value, x + 4, y + 5, 0xE0E0E0);
    }
}
