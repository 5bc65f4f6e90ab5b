package com.mojang.blaze3d.platform;

/** Stand-in (stubs/) for Mojang's GL state cache: keeps the state the mod reads back, draws nothing. */
public final class GlStateManager {
    private GlStateManager() {}

    /** The last viewport set: x, y, width, height. */
    public static final int[] VIEWPORT = new int[4];
    public static boolean blend;
    public static int readFramebuffer;
    public static int drawFramebuffer;

    public static void _viewport(int x, int y, int w, int h) {
        VIEWPORT[0] = x;
        VIEWPORT[1] = y;
        VIEWPORT[2] = w;
        VIEWPORT[3] = h;
    }

    public static void _enableBlend() { blend = true; }
    public static void _disableBlend() { blend = false; }

    public static void _glBindFramebuffer(int target, int id) {
        if (target == GlConst.GL_READ_FRAMEBUFFER) readFramebuffer = id;
        else drawFramebuffer = id;
    }

    public static void _glBlitFrameBuffer(int sx0, int sy0, int sx1, int sy1, int dx0, int dy0, int dx1, int dy1, int mask, int filter) {
    }

    public enum SourceFactor { ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }

    public enum DestFactor { ONE, ZERO, ONE_MINUS_SRC_ALPHA }
}
