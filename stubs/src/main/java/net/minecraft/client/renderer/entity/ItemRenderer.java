// Stand-in for Minecraft's ItemRenderer: prints the item it would draw and the pose's scale. The mixins that
// the launcher applied run at the head and the tail of render.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import standin.Launcher;

public class ItemRenderer {
    public void render(ItemStack stack, ItemDisplayContext displayContext, boolean isLeftHand, PoseStack poseStack,
            MultiBufferSource buffer, int combinedLight, int combinedOverlay, BakedModel model) {
        Object[] args = {stack, displayContext, isLeftHand, poseStack, buffer, combinedLight, combinedOverlay, model};
        Launcher.inject(this, "render", "HEAD", args);
        System.out.printf("render %s %s scale %.2f%n", BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()),
            displayContext, poseStack.scale());
        Launcher.inject(this, "render", "TAIL", args);
    }
}
