package net.minecraft.client.renderer.texture;

/** Stand-in (stubs/) for Minecraft's overlay texture. */
public final class OverlayTexture {
    private OverlayTexture() {}

    public static final int NO_OVERLAY = 655360;
}
