package com.mojang.blaze3d.vertex;

/** Stand-in (stubs/) for Mojang's mesh upload; counts the draws. */
public final class BufferUploader {
    private BufferUploader() {}

    public static int draws;

    public static void drawWithShader(MeshData mesh) { draws++; }
}
