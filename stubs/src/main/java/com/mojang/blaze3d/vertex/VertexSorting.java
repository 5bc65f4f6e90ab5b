package com.mojang.blaze3d.vertex;

/** Stand-in (stubs/) for Mojang's vertex sorting. */
public enum VertexSorting {
    ORTHOGRAPHIC_Z, DISTANCE_TO_ORIGIN
}
