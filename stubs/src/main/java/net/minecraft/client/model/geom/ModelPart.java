package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Stand-in (stubs/) for Minecraft's baked model part: boxes in pixels, a pose and children.
 * Rendering sends the eight corners of each box, moved by the pose, to the vertex consumer.
 */
public final class ModelPart {
    /** A box: min corner and max corner in pixels. */
    public record Cube(float x0, float y0, float z0, float x1, float y1, float z1) {
        /** Sends the eight corners, in blocks and moved by {@code pose}, to the consumer. */
        public void emitCorners(Matrix4f pose, VertexConsumer consumer) {
            for (int i = 0; i < 8; i++) {
                Vector4f v = pose.transform(new Vector4f(((i & 1) == 0 ? x0 : x1) / 16f,
                        ((i & 2) == 0 ? y0 : y1) / 16f, ((i & 4) == 0 ? z0 : z1) / 16f, 1f));
                consumer.addVertex(v.x, v.y, v.z);
            }
        }
    }

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void setPose(PartPose pose) {
        x = pose.x(); y = pose.y(); z = pose.z();
        xRot = pose.xRot(); yRot = pose.yRot(); zRot = pose.zRot();
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        pose.last().pose().rotateZYX(zRot, yRot, xRot);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        render(pose, consumer, light, overlay, -1);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        for (Cube c : cubes) c.emitCorners(pose.last().pose(), consumer);
        for (ModelPart child : children.values()) child.render(pose, consumer, light, overlay, color);
        pose.popPose();
    }
}
