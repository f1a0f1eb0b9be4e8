/*
 * Scales items rendered on the ground by a per-item factor from ItemScaleManager, leaving other
 * display contexts unchanged. The head handler changes the pose stack before render runs, and the
 * tail handler restores it afterwards. No state is stored between the two, so each recomputes the
 * same three checks to decide whether the other acted.
 */
package de.welvavel.biggeritems.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.welvavel.biggeritems.client.ItemScaleManager;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemRenderer.class)
public class ItemRendererMixin {
	
	/**
	 * Runs before render's body; Mixin requires these parameters to match render's own, followed
	 * by CallbackInfo.
	 */
	@Inject(method = "render", at = @At("HEAD"))
	private void onRenderHead(ItemStack stack, ItemDisplayContext displayContext, boolean isLeftHand,
			PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay,
			BakedModel model, CallbackInfo ci) {
		// Every early return here must have an identical one in the tail handler, or the pose
		// stack ends up unbalanced.
		if(displayContext != ItemDisplayContext.GROUND) {
			return;
		}
		if(stack.m_41619_()) {
			return;
		}
		
		// Get scale factor
		float scale = ItemScaleManager.getScale(stack.m_41720_());
		
		// Only apply if scale is different from 1.0 (with small epsilon for float comparison)
		if(Math.abs(scale - 1.0f) < 0.001f) {
			// A factor of 1.0005 differs by 0.0005, below 0.001, so nothing is pushed.
			return;
		}
				
		// Apply scaling to pose stack
		poseStack.m_85836_();
		poseStack.m_85841_(scale, scale, scale);
	}
	
	/**
	 * Pairing holds only if getScale returns the same factor for the item in both calls.
	 */
	@Inject(method = "render", at = @At("TAIL"))
	private void onRenderTail(ItemStack stack, ItemDisplayContext displayContext, boolean isLeftHand,
			PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay,
			BakedModel model, CallbackInfo ci) {
		if(displayContext != ItemDisplayContext.GROUND) {
			return;
		}
		
		if(stack.m_41619_()) {
			return;
		}
		
		// Get scale factor
		float scale = ItemScaleManager.getScale(stack.m_41720_());
		
		// Only pop if we pushed (scale was different from 1.0)
		if(Math.abs(scale - 1.0f) < 0.001f) {
			return;
		}
		
		// Restore pose stack
		poseStack.m_85849_();
	}
}
