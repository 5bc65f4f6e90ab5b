package com.tacz.guns.client.model.bedrock;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Stand-in (stubs/) for TACZ's bedrock model bone: a pose (pixels, radians) and boxes whose corners it sends out. */
public class BedrockPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final java.util.List<ModelPart.Cube> cubes;

    public BedrockPart(java.util.List<ModelPart.Cube> cubes) { this.cubes = cubes; }

    public void translateAndRotateAndScale(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        pose.last().pose().rotateZYX(zRot, yRot, xRot);
    }

    public void render(PoseStack pose, ItemDisplayContext context, VertexConsumer consumer, int light, int overlay) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotateAndScale(pose);
        Matrix4f m = pose.last().pose();
        for (ModelPart.Cube c : cubes) {
            for (int i = 0; i < 8; i++) {
                Vector4f v = m.transform(new Vector4f(((i & 1) == 0 ? c.x0() : c.x1()) / 16f,
                        ((i & 2) == 0 ? c.y0() : c.y1()) / 16f, ((i & 4) == 0 ? c.z0() : c.z1()) / 16f, 1f));
                consumer.addVertex(v.x, v.y, v.z);
            }
        }
        pose.popPose();
    }
}
