package net.minecraft.client.renderer;

/** Stand-in (stubs/) for Minecraft's buffer set. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() { return source; }
}
