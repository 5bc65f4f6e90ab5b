/*
 * Draws the weapon workbench block entity as one baked entity-style model turned to the block's
 * horizontal facing. The constructor bakes the model once from LAYER, and each render call pushes
 * a pose, moves and flips it into model space, applies a yaw from the facing, renders with a
 * cutout, no-cull texture type and pops the pose again.
 */
package com.galtefen.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.galtefen.client.model.MwcWorkbenchModel;
import com.galtefen.station.WorkbenchBlockEntity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public class WorkbenchRenderer implements BlockEntityRenderer<WorkbenchBlockEntity> {

    /**
     * Must match the location the workbench layer definition is registered under, or bakeLayer
     * cannot find it.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("galtefen", "weapon_workbench"), "main");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("galtefen", "textures/block/workbench.png");

    private final MwcWorkbenchModel model;

    public WorkbenchRenderer(BlockEntityRendererProvider.Context ctx) {
        this.model = new MwcWorkbenchModel(ctx.bakeLayer(LAYER));
    }

    @Override
    public void render(WorkbenchBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        pose.pushPose();
        // This offset plus the flip below puts model y=24 at the block's base, with x and z
        // centred.
        pose.translate(0.5, 1.5, 0.5);

        // Flip into model space
        pose.scale(1.0F, -1.0F, -1.0F);

        BlockState state = be.getBlockState();
        Direction facing = state.hasProperty(HorizontalDirectionalBlock.FACING)
                ? state.getValue(HorizontalDirectionalBlock.FACING) : Direction.NORTH;
        // South is the unrotated pose, the other facings turn in 90-degree steps, and a state
        // lacking FACING renders as north.
        float yawDeg = switch (facing) {
            case NORTH -> 180.0f;
            case EAST  -> 270.0f;
            case WEST  -> 90.0f;
            default    -> 0.0f;
        };
        pose.mulPose(Axis.YP.rotationDegrees(yawDeg));

        // Cutout drops transparent texels and no-cull keeps back faces drawn.
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        model.renderToBuffer(pose, vc, light, overlay, -1);
        pose.popPose();
    }
}
