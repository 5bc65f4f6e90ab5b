package net.minecraft.util;

/** Stand-in (stubs/) for Minecraft's math helpers. */
public final class Mth {
    private Mth() {}

    /**
     * Uses Math.sin, unlike Minecraft's table lookup.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }

    /** Wraps to [-180, 180). */
    public static double wrapDegrees(double d) {
        double w = d % 360.0;
        if (w >= 180.0) w -= 360.0;
        if (w < -180.0) w += 360.0;
        return w;
    }
}
