/*
 * Draws the blade entity as a spinning copy of the purpurite gem stack that grows with each
 * bounce, then passes the call on to the base renderer.
 */
package com.norvanix.life.client.renderer;

import com.norvanix.life.entity.PurpuriteBladeEntity;
import com.norvanix.life.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class PurpuriteBladeRenderer extends EntityRenderer<PurpuriteBladeEntity> {

    /**
     * One stack is shared by every blade drawn and is only read for drawing.
     */
    private static final ItemStack BLADE_STACK = new ItemStack(ModItems.PURPURITE_GEM.get());
    private final ItemRenderer itemRenderer;

    public PurpuriteBladeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.itemRenderer = ctx.m_174025_();
    }

    @Override
    public void m_7392_(PurpuriteBladeEntity entity, float entityYaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        pose.m_252781_(this.f_114476_.m_253208_());
        // The spin angle grows by 30 for each unit of f_19797_, and partialTicks fills in between
        // updates so the turn stays smooth.
        pose.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTicks) * 30f));

        float bounce = entity.getBounceCount();
        // Scale grows by 0.1 per bounce with no upper cap: 0 bounces gives 0.8, 2 gives 1.0 and 5
        // gives 1.3.
        float scale = 0.8f + bounce * 0.1f;
        pose.m_85841_(scale, scale, scale);

        itemRenderer.m_269128_(
                BLADE_STACK,
                ItemDisplayContext.GROUND,
                packedLight,
                OverlayTexture.f_118083_,
                pose, buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );

        pose.m_85849_();
        // This runs after m_85849_, so the base renderer's drawing does not take on the spin or
        // scale set above.
        super.m_7392_(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PurpuriteBladeEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
