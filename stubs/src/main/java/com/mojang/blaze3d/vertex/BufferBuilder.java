package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Stand-in (stubs/) for Mojang's buffer builder; keeps the vertex positions it was given. */
public class BufferBuilder implements VertexConsumer {
    public final List<Vector3f> positions = new ArrayList<>();

    @Override public VertexConsumer addVertex(float x, float y, float z) { positions.add(new Vector3f(x, y, z)); return this; }
    /**
     * Colour, UV and normal data are dropped here; Minecraft's writes them into the vertex.
     */
    @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setUv1(int u, int v) { return this; }
    @Override public VertexConsumer setUv2(int u, int v) { return this; }
    @Override public VertexConsumer setNormal(float nx, float ny, float nz) { return this; }

    public MeshData buildOrThrow() { return new MeshData(positions.size()); }
}
