/*
 * Singleton vertex consumer that records the largest absolute x and y a lens mesh reaches after
 * the perspective divide and hands them to ScopePip. begin() loads projection times model-view and
 * resets the state, geometry then arrives through addVertex, and end() reports the two maxima, or
 * infinity on both axes if any vertex had w at or below 1e-5. Only positions count; colour, UV and
 * normal calls return the sink unchanged.
 */
package com.galtefen.client.pip;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Vertex sink that measures how far the lens geometry reaches in normalized device coordinates.
 */
public final class LensBounds implements VertexConsumer {
    private static final LensBounds INSTANCE = new LensBounds();

    private final Matrix4f clip = new Matrix4f();
    private float maxX;
    private float maxY;
    private boolean unbounded;
    private int count;

    private LensBounds() {}

    public static LensBounds begin() {
        LensBounds b = INSTANCE;
        // Projection times model-view, so a single transform takes model-space positions straight
        // to clip space.
        b.clip.set(RenderSystem.getProjectionMatrix()).mul(RenderSystem.getModelViewMatrix());
        b.maxX = 0.0F;
        b.maxY = 0.0F;
        b.unbounded = false;
        b.count = 0;
        return b;
    }

    public static void end() {
        LensBounds b = INSTANCE;
        // An empty pass reports nothing rather than a zero bound.
        if (b.count == 0) return;
        if (b.unbounded) ScopePip.reportLensBounds(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        else ScopePip.reportLensBounds(b.maxX, b.maxY);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        this.count++;
        Vector4f v = this.clip.transform(new Vector4f(x, y, z, 1.0F));
        // A vertex at or behind the camera plane can't be bounded on screen
        if (v.w <= 1.0e-5F) {
            this.unbounded = true;
        } else {
            // Perspective divide, e.g. clip (0.6, -0.3, z, 2) gives 0.3 and 0.15; the maxima start
            // at 0, so they stay non-negative.
            this.maxX = Math.max(this.maxX, Math.abs(v.x / v.w));
            this.maxY = Math.max(this.maxY, Math.abs(v.y / v.w));
        }
        return this;
    }

    @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }

    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setUv1(int u, int v) { return this; }
    @Override public VertexConsumer setUv2(int u, int v) { return this; }
    @Override public VertexConsumer setNormal(float nx, float ny, float nz) { return this; }
}
