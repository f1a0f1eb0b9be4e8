/*
 * Adds a key mapping (default H) that opens ItemScaleScreen. The nested class's handlers run on
 * the mod bus: one registers the mapping, and the other, at client setup, calls init. init
 * subscribes this class's static handler to the Forge game bus. That handler then checks the
 * mapping on each key event, so the mapping must be registered and setup must have run before
 * presses can open the screen.
 */
package de.welvavel.biggeritems.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.welvavel.biggeritems.client.gui.ItemScaleScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Handles client-side events like key registration and input handling.
 */
@OnlyIn(Dist.CLIENT)
public class ClientEvents {

    /**
     * Shared by onKeyRegister, which registers it, and onKeyInput, which checks it. The two
     * strings are the translation keys for its label and its category in the controls list.
     */
    public static final KeyMapping OPEN_SCALES_KEY = new KeyMapping(
        "key.biggeritems.open_scales",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_H, // Default: H key
        "key.categories.biggeritems"
    );
    
    // Registers the client-side input handlers on the Forge event bus
    public static void init() {
        // Registering the class object, not an instance, subscribes only its static
        // @SubscribeEvent methods, which here is onKeyInput alone.
        MinecraftForge.EVENT_BUS.register(ClientEvents.class);
    }
    
    /**
     * Key mapping registration and client setup fire on the mod bus, not the game bus, so these
     * handlers sit in their own subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "biggeritems", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            event.register(OPEN_SCALES_KEY);
        }
        
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Deferring init to client setup means onKeyInput is subscribed only once the client
            // side has started.
            init();
        }
    }
    
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Runs for every key event, so the screen opens only when the mapping's own check passes.
        if (OPEN_SCALES_KEY.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new ItemScaleScreen());
        }
    }
}
