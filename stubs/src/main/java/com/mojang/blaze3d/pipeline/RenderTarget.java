/*
 * Ids come from a shared counter rather than OpenGL, and clear is empty, unlike Minecraft's, which
 * clears the buffers.
 */
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

/** Stand-in (stubs/) for Mojang's frame buffer: its size, ids and filter; binding sets the viewport. */
public abstract class RenderTarget {
    private static int nextId = 1;
    /** The target the last bindWrite bound. */
    public static RenderTarget bound;

    public int width;
    public int height;
    public int frameBufferId = nextId++;
    private final int colorTextureId = nextId++;
    private final int depthTextureId;
    public int filterMode;
    public final float[] clearChannels = new float[4];

    protected RenderTarget(boolean useDepth) { depthTextureId = useDepth ? nextId++ : -1; }

    public void resize(int width, int height, boolean onOsx) {
        this.width = width;
        this.height = height;
    }

    public void bindWrite(boolean setViewport) {
        bound = this;
        GlStateManager._glBindFramebuffer(36009, frameBufferId);
        if (setViewport) GlStateManager._viewport(0, 0, width, height);
    }

    public void clear(boolean onOsx) {}
    public void setFilterMode(int mode) { filterMode = mode; }

    public void setClearColor(float r, float g, float b, float a) {
        clearChannels[0] = r;
        clearChannels[1] = g;
        clearChannels[2] = b;
        clearChannels[3] = a;
    }

    public int getColorTextureId() { return colorTextureId; }
    public int getDepthTextureId() { return depthTextureId; }
}
