/*
 * Draws the ammo press block entity: the baked press model, twelve cartridges on a turning ring
 * and, at times, a stretched gunpowder puff. render turns the block's facing into a yaw, derives a
 * ring angle from game time while crafting, and checks whether any slot sits near the press or the
 * spout; the press flag goes to setupAnim and the spout flag, together with crafting, shows the
 * puff. The cartridge and puff parts come from the two static layer factories and are baked once
 * in the constructor.
 */
package com.galtefen.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.galtefen.client.model.MwcAmmoPressModel;
import com.galtefen.station.AmmoPressBlockEntity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AmmoPressRenderer implements BlockEntityRenderer<AmmoPressBlockEntity> {

    /**
     * Three layer locations, for the press, cartridge and puff models, each baked in the
     * constructor.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("galtefen", "ammo_press"), "main");
    public static final ModelLayerLocation BULLET_LAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("galtefen", "ammo_press_bullets"), "main");
    public static final ModelLayerLocation POWDER_LAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("galtefen", "ammo_press_powder"), "main");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("galtefen", "textures/block/ammo_press.png");
    private static final ResourceLocation BULLET_TEX =
            ResourceLocation.fromNamespaceAndPath("galtefen", "textures/block/bullet.png");
    private static final ResourceLocation POWDER_TEX =
            ResourceLocation.fromNamespaceAndPath("galtefen", "textures/block/gunpowder.png");

    /**
     * Ring radius and cartridge height, applied after the ring-centre translate inside render.
     */
    private static final float BULLET_RADIUS = 3.7F;
    private static final float BULLET_Y = -8.5F;

    private final MwcAmmoPressModel model;
    private final ModelPart bulletTemplate;
    private final ModelPart powderTemplate;

    public AmmoPressRenderer(BlockEntityRendererProvider.Context ctx) {
        this.model = new MwcAmmoPressModel(ctx.bakeLayer(LAYER));
        this.bulletTemplate = ctx.bakeLayer(BULLET_LAYER);
        this.powderTemplate = ctx.bakeLayer(POWDER_LAYER);
    }

    /**
     * One small cartridge box shrunk by 0.25 on each side, on a 16x16 texture.
     */
    public static LayerDefinition createBulletLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("cartridge",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-1f, -4f, -1f, 2f, 4f, 2f,
                                new CubeDeformation(-0.25f)),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16);
    }

    /**
     * One 4x4x4 cube, later stretched by render into a thin column.
     */
    public static LayerDefinition createPowderLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("puff",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-2f, -2f, -2f, 4f, 4f, 4f, new CubeDeformation(0f)),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16);
    }

    @Override
    public void render(AmmoPressBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.pushPose();
        // This offset plus the flip below puts model y=24 at the block's base, with x and z
        // centred, the usual layout for entity-style models.
        pose.translate(0.5, 1.5, 0.5);

        // Flip into model space
        pose.scale(1.0F, -1.0F, -1.0F);

        BlockState state = be.getBlockState();
        Direction facing = state.hasProperty(HorizontalDirectionalBlock.FACING)
                ? state.getValue(HorizontalDirectionalBlock.FACING) : Direction.NORTH;
        // South needs no turn, the others turn in 90-degree steps, and a state without FACING is
        // drawn as north.
        float yawDeg = switch (facing) {
            case NORTH -> 180.0f;
            case EAST  -> 270.0f;
            case WEST  -> 90.0f;
            default    -> 0.0f;
        };
        pose.mulPose(Axis.YP.rotationDegrees(yawDeg));

        float angle = 0f;
        boolean active = be.isCrafting() && be.getLevel() != null;
        if (active) {
            // About 0.098 radians per tick, so the ring turns once in roughly 64 ticks (2π/0.098);
            // the angle stays 0 while not crafting.
            angle = (be.getLevel().getGameTime() + partialTick) * 0.098f;
        }

        // Check whether any of the 12 bullet slots sits under the press or the powder spout
        boolean pressed = false;
        boolean powdering = false;
        for (int s = 0; s < 12; s++) {
            // Slots sit π/6 (30 degrees) apart; subtracting the ring angle and wrapping through
            // degrees gives the current angle in about -π to π.
            float a0 = (float) (s * Math.PI / 6.0);
            float p0 = a0 - angle;
            float slotAngle = (float) Math.toRadians(Mth.wrapDegrees(Math.toDegrees(p0)));
            float powderDist = 1.5f - slotAngle;
            float pressDist = -1.2f - slotAngle;
            // Press window is 0.2 rad around -1.2 and spout window 0.1 around 1.5; e.g. at angle 0
            // slot 3 sits at π/2≈1.571, 0.071 from the spout, so powdering is set.
            if (Math.abs(pressDist) < 0.2f) pressed = true;
            if (Math.abs(powderDist) < 0.1f) powdering = true;
        }
        // The model receives the ring angle and whether a slot is under the press.
        model.setupAnim(angle, pressed);

        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        model.renderToBuffer(pose, vc, light, overlay, -1);

        VertexConsumer bvc = buffers.getBuffer(RenderType.entityCutoutNoCull(BULLET_TEX));
        pose.pushPose();
        // Moves to the ring centre; the puff block below repeats the same offset.
        pose.translate(0.0, 24.0, -6.75);
        for (int s = 0; s < 12; s++) {
            float a0 = (float) (s * Math.PI / 6.0);
            float p0 = a0 - angle;

            float slotAngle = (float) Math.toRadians(Mth.wrapDegrees(Math.toDegrees(p0)));
            // Slots on this arc are hidden
            if (slotAngle > 1.83f && slotAngle < 2.78f) continue;

            float bx = Mth.cos(p0) * BULLET_RADIUS;
            float bz = Mth.sin(p0) * BULLET_RADIUS;
            float dy = 0.0f;

            // Within 0.03 rad before the pickup angle 2.81 the y offset moves by up to
            // -0.03×1.2×16 ≈ -0.58; at or past that angle it stays 0.
            float pickupDist = 2.81f - slotAngle;
            if (Math.abs(pickupDist) < 0.03f) {
                float corrected = pickupDist > 0.0f ? pickupDist : 0.0f;
                dy -= corrected * 1.2f * 16.0f;
            }
            // Just past the place angle 1.8 the offset moves by placeDist×16, at most -0.48 since
            // slots beyond 1.83 are already hidden.
            float placeDist = 1.8f - slotAngle;
            if (Math.abs(placeDist) < 0.04f) {
                float corrected = placeDist < 0.0f ? placeDist : 0.0f;
                dy += corrected * 16.0f;
            }

            pose.pushPose();
            pose.translate(bx, BULLET_Y + dy, bz);
            pose.scale(0.35f, 0.35f, 0.35f);
            bulletTemplate.render(pose, bvc, light, overlay, -1);
            pose.popPose();
        }
        pose.popPose();

        // The spout flag alone is not enough, because at angle 0 slot 3 already lies in the spout
        // window while idle.
        if (powdering && active) {
            // (1−cos(12·angle+1.7))^5 runs from 0 to 32 and peaks in short bursts twelve times per
            // ring turn, once per slot spacing.
            float puff = (float) Math.abs(Math.pow(1.0 - Math.cos(angle * 12.0 + 1.7), 5.0));

            VertexConsumer pvc = buffers.getBuffer(RenderType.entityCutoutNoCull(POWDER_TEX));
            pose.pushPose();
            pose.translate(0.0, 24.0, -6.75);
            pose.translate(0.56, 16.16 + puff * 0.08f, 3.68);

            // The 0.05 floor keeps a tiny puff between bursts; e.g. puff 1 gives ps 0.24 and
            // scales of 0.0576, 1.92 and 0.0576, a tall thin column.
            float ps = Math.max(0.05f, 0.24f * puff);
            pose.scale(ps * 0.24f, ps * 8.0f, ps * 0.24f);
            powderTemplate.render(pose, pvc, light, overlay, -1);
            pose.popPose();
        }

        // Balances the first push; every inner push was popped inside its own block.
        pose.popPose();
    }
}
