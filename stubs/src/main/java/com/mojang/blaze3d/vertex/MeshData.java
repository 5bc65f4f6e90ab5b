package com.mojang.blaze3d.vertex;

/** Stand-in (stubs/) for Mojang's built mesh: how many vertices it holds. */
public record MeshData(int vertexCount) {
}
