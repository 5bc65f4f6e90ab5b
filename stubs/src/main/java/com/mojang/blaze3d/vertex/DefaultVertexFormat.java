package com.mojang.blaze3d.vertex;

/** Stand-in (stubs/) for Mojang's vertex formats. */
public final class DefaultVertexFormat {
    private DefaultVertexFormat() {}

    /**
     * Only names here, no vertex elements.
     */
    public static final VertexFormat POSITION = new VertexFormat("position");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex");
}
