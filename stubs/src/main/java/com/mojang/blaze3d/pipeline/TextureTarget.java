package com.mojang.blaze3d.pipeline;

/** Stand-in (stubs/) for Mojang's off-screen frame buffer. */
public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
        super(useDepth);
        resize(width, height, onOsx);
    }
}
