// Stand-in for Minecraft's BakedModel: no model is drawn.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
