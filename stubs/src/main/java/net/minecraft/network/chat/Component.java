// Stand-in for Minecraft's Component: a translatable text, read through the en_us lang files that the
// launcher loads; an unknown key reads as itself.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public class Component {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component m_237115_(String key) {
        return new Component(key);
    }

    public String getString() {
        return LANG.getOrDefault(key, key);
    }
}
