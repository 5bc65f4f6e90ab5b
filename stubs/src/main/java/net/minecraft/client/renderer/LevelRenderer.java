package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

/** Stand-in (stubs/) for Minecraft's level renderer: the camera rotation culling last ran for and the outline target. */
public class LevelRenderer {
    private double prevCamRotX;
    private double prevCamRotY;
    private final RenderTarget entityTarget = new TextureTarget(1920, 1080, true, false);
    public boolean showOutlines;

    /** Whether section culling must be redone for the given camera rotation. */
    public boolean needsCullingUpdate(double rotX, double rotY) {
        boolean changed = Double.compare(prevCamRotX, rotX) != 0 || Double.compare(prevCamRotY, rotY) != 0;
        prevCamRotX = rotX;
        prevCamRotY = rotY;
        return changed;
    }

    public RenderTarget entityTarget() { return entityTarget; }
    public boolean shouldShowEntityOutlines() { return showOutlines; }
    public void doEntityOutline() {}
}
