package net.minecraft.client.renderer;

/** Stand-in (stubs/) for Minecraft's light map; counts its refreshes. */
public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;
    private boolean updateLightTexture;
    public int updates;

    /** Rebuilds the light map when it was marked for an update. */
    public void updateLightTexture(float partialTick) {
        if (!updateLightTexture) return;
        updateLightTexture = false;
        updates++;
    }
}
