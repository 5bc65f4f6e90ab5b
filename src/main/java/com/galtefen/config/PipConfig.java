package com.galtefen.config;

/** Fixed defaults for scope picture-in-picture (no config file entry). */
public final class PipConfig {
    private PipConfig() {}

    /**
     * Fixed values; changing any of them needs a rebuild, since no config file backs them.
     */
    public static boolean scopePip() {
        return true;
    }

    public static boolean pipLensRegionOnly() {
        return true;
    }

    public static double cheapPipMaxZoom() {
        return 0.0;
    }

    public static boolean weaponLightVeil() {
        return false;
    }
}
