// Stand-in for Minecraft's RenderSystem: nothing is rendered, so there is no depth test to switch on.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableDepthTest() {
    }
}
