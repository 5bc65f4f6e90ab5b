package com.mojang.blaze3d.vertex;

/** Stand-in (stubs/) for Mojang's buffer builder; counts the vertices. */
public class BufferBuilder implements VertexConsumer {
    private int vertices;

    @Override public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
    @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setUv1(int u, int v) { return this; }
    @Override public VertexConsumer setUv2(int u, int v) { return this; }
    @Override public VertexConsumer setNormal(float nx, float ny, float nz) { return this; }

    public MeshData buildOrThrow() { return new MeshData(vertices); }
}
