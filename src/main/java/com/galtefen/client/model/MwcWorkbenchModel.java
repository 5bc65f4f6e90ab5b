/*
 * Describes the workbench's block model in code. A static factory builds a mesh of boxes with
 * texture offsets and poses, and an instance renders a baked part tree that its caller supplies.
 * The mesh has one child, "workbench", which holds the unrotated boxes and is the parent of eleven
 * rotated children, so every child pose is measured from the workbench pivot.
 */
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
 * Modelo del taller: una pieza raíz "workbench" con sus cubos rotados "cube_rN".
 */
public class MwcWorkbenchModel extends Model {

    /**
     * Baked part tree drawn by renderToBuffer; it is set once in the constructor and never
     * reassigned.
     */
    private final ModelPart root;

    public MwcWorkbenchModel(ModelPart root) {
        // The render type factory uses cutout transparency without back-face culling, so fully
        // transparent texels are discarded and single faces stay visible from both sides.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Each addBox takes corner x, y, z, then width, height and depth in model pixels, relative
        // to the part pivot. With the pivot at 16, 10.2, -8.2, the first slab spans x -16 to 16
        // (two blocks wide), z 0 to 16 (one block deep) and y 10 to 15. CubeDeformation pushes
        // every face outward by its amount, or inward when negative, without changing the texture
        // mapping.
        PartDefinition workbench = root.addOrReplaceChild("workbench", CubeListBuilder.create().texOffs(0, 0).addBox(-32.0F, -0.2F, 0.2F, 32.0F, 5.0F, 16.0F, new CubeDeformation(0.0F))
                .texOffs(0, 39).addBox(-31.5F, 11.3F, 0.7F, 31.0F, 1.0F, 15.0F, new CubeDeformation(-0.2F))
                .texOffs(0, 87).addBox(-31.5F, 4.8F, 0.7F, 2.0F, 9.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 72).addBox(-28.5F, 6.55F, 1.45F, 12.0F, 5.0F, 10.0F, new CubeDeformation(0.0F))
                .texOffs(68, 81).addBox(-2.5F, 4.8F, 0.7F, 2.0F, 9.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 55).addBox(-2.5F, 4.8F, 13.95F, 2.0F, 9.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(6, 21).addBox(-1.0F, -13.2F, 13.95F, 1.0F, 11.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 21).addBox(-32.0F, -13.2F, 13.95F, 1.0F, 11.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(80, 0).addBox(-32.0F, -15.2F, 12.95F, 32.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(80, 5).addBox(-29.5F, 4.8F, 14.7F, 28.0F, 7.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(77, 39).addBox(-31.5F, -14.2F, 14.7F, 31.0F, 12.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(0, 39).addBox(-31.5F, 4.8F, 13.95F, 2.0F, 9.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 21).addBox(-32.0F, -2.0F, 0.1F, 32.0F, 2.0F, 16.0F, new CubeDeformation(0.2F)), PartPose.offset(16.0F, 10.2F, -8.2F));
        // Rotations are in radians about the child pivot. A yaw of -0.3316 is about -19 degrees,
        // and cube_r4 and cube_r6 share it, so these three pieces turn together.
        workbench.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(12, 25).addBox(0.0F, -3.0F, 0.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.65F, -3.2F, 3.1F, 0.0F, -0.3316F, 0.0F));
        workbench.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(6, 10).addBox(0.0F, -1.0F, 0.0F, 4.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-5.75F, -4.5F, 5.2F, -0.067F, -0.4826F, 0.2046F));
        workbench.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(0, 8).addBox(0.0F, -1.0F, 0.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-4.05F, -3.2F, 1.2F, 0.0831F, -0.3214F, -0.2578F));
        workbench.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -4.0F, 0.0F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.25F, -3.2F, 1.6F, 0.0F, -0.3316F, 0.0F));
        // A yaw of -1.3439 radians is about -77 degrees, which turns this 8 by 4 box nearly a
        // quarter turn about the y axis.
        workbench.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(88, 52).addBox(0.0F, -3.0F, 0.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-12.0F, -2.2F, 3.35F, 0.0F, -1.3439F, 0.0F));
        workbench.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(48, 81).addBox(0.0F, -1.0F, 0.0F, 5.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -2.2F, 0.85F, 0.0F, -0.3316F, 0.0F));
        // cube_r7 and cube_r8 share a yaw of -0.2269 radians, about -13 degrees.
        workbench.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(0, 10).addBox(0.0F, -2.25F, 0.5F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.01F))
                .texOffs(11, 47).addBox(0.0F, -2.0F, 4.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(7, 49).addBox(0.0F, -2.0F, 0.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.6F, 8.05F, 4.8F, 0.0F, -0.2269F, 0.0F));
        workbench.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(84, 94).addBox(0.0F, -4.0F, 0.0F, 4.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 11.55F, 2.05F, 0.0F, -0.2269F, 0.0F));
        // cube_r9, cube_r10 and cube_r11 share a yaw of -0.8552 radians, about -49 degrees. Their
        // pivots sit near x -34 relative to the workbench, which is about x -18 after its offset
        // and just past the slab's -16 edge, and their boxes extend further toward negative x
        // before rotation.
        workbench.addOrReplaceChild("cube_r9", CubeListBuilder.create().texOffs(8, 41).addBox(-12.3F, -2.3F, 0.2F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(11, 43).addBox(-17.3F, -2.3F, 0.2F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(0, 10).addBox(-14.35F, 2.0F, 0.6F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-10.35F, 2.0F, 0.6F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(0, 34).addBox(-13.35F, 4.0F, 0.6F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(6, 12).addBox(-13.35F, 2.0F, 0.6F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.2F))
                .texOffs(8, 34).addBox(-7.0F, 2.0F, 0.6F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.2F))
                .texOffs(6, 39).addBox(-7.0F, 4.0F, 0.6F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(10, 0).addBox(-4.0F, 2.0F, 0.6F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(12, 21).addBox(-8.0F, 2.0F, 0.6F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(12, 29).addBox(-6.0F, -2.3F, 0.2F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(8, 45).addBox(-1.0F, -2.3F, 0.2F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-34.2F, 6.75F, -0.7F, 0.0F, -0.8552F, 0.0F));
        // On top of the shared yaw this adds a pitch of -0.0873 radians, about -5 degrees, so this
        // 20 by 14 plate tilts.
        workbench.addOrReplaceChild("cube_r10", CubeListBuilder.create().texOffs(0, 55).addBox(-20.0F, -3.0F, 0.0F, 20.0F, 3.0F, 14.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(-33.8F, 5.2F, 0.7F, -0.0873F, -0.8552F, 0.0F));
        // The first two boxes have the same x and y extents and overlap in z from 1 to 1.2. Their
        // different shrink amounts move the left faces to -17.98 and -17.99, so the two boxes do
        // not draw faces on the same plane.
        workbench.addOrReplaceChild("cube_r11", CubeListBuilder.create().texOffs(80, 81).addBox(-18.0F, -9.0F, 0.2F, 16.0F, 9.0F, 1.0F, new CubeDeformation(-0.02F))
                .texOffs(55, 59).addBox(-18.0F, -9.0F, 1.0F, 16.0F, 9.0F, 13.0F, new CubeDeformation(-0.01F))
                .texOffs(82, 13).addBox(-4.0F, -6.0F, 0.0F, 1.0F, 6.0F, 14.0F, new CubeDeformation(0.0F))
                .texOffs(0, 87).addBox(-17.0F, -6.0F, 0.0F, 1.0F, 6.0F, 14.0F, new CubeDeformation(0.0F))
                .texOffs(54, 55).addBox(-18.0F, -9.0F, 0.0F, 16.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(30, 73).addBox(-20.0F, -9.0F, 0.0F, 2.0F, 9.0F, 14.0F, new CubeDeformation(0.0F))
                .texOffs(62, 81).addBox(-2.0F, -9.0F, 0.0F, 2.0F, 9.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-33.8F, 13.8F, 0.7F, 0.0F, -0.8552F, 0.0F));
        // texOffs values are divided by these dimensions to get UVs, so texOffs(80, 0) starts
        // halfway across the texture whatever the image's real resolution.
        return LayerDefinition.create(mesh, 160, 160);
    }

    /**
     * Draws the given part, and through ModelPart all of its children, with the light, overlay and
     * packed color that the caller supplies. The vertex consumer should come from this model's
     * render type for the cutout setting to apply.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
