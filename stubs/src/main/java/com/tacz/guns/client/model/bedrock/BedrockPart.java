package com.tacz.guns.client.model.bedrock;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.item.ItemDisplayContext;

/** Stand-in (stubs/) for TACZ's bedrock model bone: a pose (pixels, radians) and boxes whose corners it sends out. */
public class BedrockPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final java.util.List<ModelPart.Cube> cubes;

    public BedrockPart(java.util.List<ModelPart.Cube> cubes) { this.cubes = cubes; }

    /**
     * Applies no scale in this stub, unlike TACZ's bone, which also scales by its scale factors.
     */
    public void translateAndRotateAndScale(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        pose.last().pose().rotateZYX(zRot, yRot, xRot);
    }

    public void render(PoseStack pose, ItemDisplayContext context, VertexConsumer consumer, int light, int overlay) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotateAndScale(pose);
        // Light and overlay are ignored here; only the corner positions are sent.
        for (ModelPart.Cube c : cubes) c.emitCorners(pose.last().pose(), consumer);
        pose.popPose();
    }
}
