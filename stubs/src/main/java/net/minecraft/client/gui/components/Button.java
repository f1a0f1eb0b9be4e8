// Stand-in for Minecraft's Button: a click inside it runs its action.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        // Bounds stay 0 x 0 until set; the real Button.Builder defaults to 150 by 20.
        super(0, 0, 0, 0, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(new Button(message, onPress));
    }

    @Override
    public void onClick() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Button button;

        private Builder(Button button) {
            this.button = button;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            button.setBounds(x, y, width, height);
            return this;
        }

        public Button m_253136_() {
            return button;
        }
    }
}
