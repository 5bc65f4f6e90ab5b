package com.galtefen.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;

/**
 * Ammo press model: a fixed "body" (base, spindle, column and head), a "plate" that carries the
 * cartridge ring and turns about its centre, and a "ram" that drops onto the slot under the head.
 */
public class MwcAmmoPressModel extends Model {

    /** Ring centre used by AmmoPressRenderer: translate (0, 24, -6.75) plus BULLET_Y -8.5. */
    private static final float RING_X = 0.0F;
    private static final float RING_Y = 15.5F;
    private static final float RING_Z = -6.75F;

    /**
     * The renderer counts a slot as pressed at -1.2 rad on the 3.7 ring, i.e. at
     * (cos(-1.2), sin(-1.2)) * 3.7 from the ring centre. The ram hangs from the head bottom there.
     */
    private static final float RAM_X = 1.34F;
    private static final float RAM_Y = 8.0F;
    private static final float RAM_Z = -10.2F;
    /** How far the ram drops while a slot is pressed. Model y points down, so this is added. */
    private static final float RAM_TRAVEL = 2.0F;

    /** Baked tree from createBodyLayer; drawn whole by renderToBuffer. */
    private final ModelPart root;
    /** Turntable under the cartridges, pivoted on the ring centre. */
    private final ModelPart plate;
    /** Press ram, pivoted on the bottom of the head above the pressed slot. */
    private final ModelPart ram;

    public MwcAmmoPressModel(ModelPart root) {
        // Same render type as the workbench: cutout with no backface culling.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        this.plate = root.getChild("plate");
        this.ram = root.getChild("ram");
    }

    /**
     * Units are 1/16 block, y down, with y = 24 on the floor of the block. Every texOffs plus the
     * box's UV footprint fits inside the 64x64 texture declared at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Base slab on the floor (y 22..24), a spindle that holds the plate up, a column at the
        // back and a head that reaches forward over the pressed slot.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-6.0F, 22.0F, -12.0F, 12.0F, 2.0F, 17.0F, new CubeDeformation(0.0F))
                .texOffs(52, 19).addBox(-1.0F, 16.5F, -7.75F, 2.0F, 5.5F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 19).addBox(-2.0F, 4.0F, 1.0F, 4.0F, 18.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(16, 19).addBox(-2.0F, 4.0F, -12.0F, 5.0F, 4.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        // The plate's top face sits at the cartridges' base height, so the box hangs 1 below the
        // pivot. Rotating yRot about this pivot turns it with the ring.
        root.addOrReplaceChild("plate", CubeListBuilder.create().texOffs(0, 41).addBox(-4.5F, 0.0F, -4.5F, 9.0F, 1.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.offset(RING_X, RING_Y, RING_Z));
        // At rest the ram spans y 8..12, clear of the cartridge tops.
        root.addOrReplaceChild("ram", CubeListBuilder.create().texOffs(36, 41).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(RAM_X, RAM_Y, RAM_Z));
        // Matches the 64x64 placeholder texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Poses the moving parts for this frame.
     *
     * @param angle   ring angle in radians; the plate yaws by it, which moves a point at angle a to
     *                a - angle, the same way the renderer places the cartridges
     * @param pressed true while a slot is under the head; the ram is lowered by RAM_TRAVEL
     */
    public void setupAnim(float angle, boolean pressed) {
        plate.yRot = angle;
        ram.y = pressed ? RAM_Y + RAM_TRAVEL : RAM_Y;
    }

    /**
     * Transforms of the child parts are applied recursively from root, using the caller's pose,
     * light, overlay and colour.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
