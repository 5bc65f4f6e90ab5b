package com.mojang.blaze3d.vertex;

/** Stand-in (stubs/) for Mojang's vertex format. */
public record VertexFormat(String name) {
    public enum Mode { QUADS, TRIANGLES }
}
