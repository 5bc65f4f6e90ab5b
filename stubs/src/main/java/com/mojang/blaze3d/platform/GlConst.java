package com.mojang.blaze3d.platform;

/** Stand-in (stubs/) for Mojang's OpenGL constants. */
public final class GlConst {
    private GlConst() {}

    public static final int GL_NEAREST = 9728;
    public static final int GL_LINEAR = 9729;
    public static final int GL_COLOR_BUFFER_BIT = 16384;
    public static final int GL_READ_FRAMEBUFFER = 36008;
    public static final int GL_DRAW_FRAMEBUFFER = 36009;
}
