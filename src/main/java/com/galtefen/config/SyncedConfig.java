package com.galtefen.config;

/**
 * Cached copy of the server's authoritative TACZ-MWC config.
 *
 * <p>The single place mixins/client code read gameplay flags from. Fields start at their
 * defaults and are overwritten from a {@code GalteFenConfig.Server} snapshot.
 *
 * <p>All fields are {@code volatile} — they're read from several threads.
 */
public final class SyncedConfig {

    /** When true, single-pellet guns shoot without spread. */
    public static volatile boolean zeroInaccuracy = true;
    /**
     * Defaults mirror the defines in GalteFenConfig.Server, so reads before the first load see the
     * same values.
     */
    public static volatile boolean hideFlyingBullets = true;
    public static volatile boolean hideCrosshairAndHitmarkers = true;
    public static volatile boolean softBulletHoles = true;
    public static volatile boolean biggerMuzzleFlash = true;
    public static volatile boolean minimalGunHud = true;
    public static volatile boolean disableCustomStations = false;
    /** Vanilla crafting-grid material recipes. */
    public static volatile boolean enableMaterialCraftingRecipes = true;

    private SyncedConfig() {}

    /** Seed from the local/server spec. */
    public static void loadFromServerSpec() {
        applyFromServer(GalteFenConfig.SERVER);
    }

    /** Copy every flag from the given config snapshot. */
    public static void applyFromServer(GalteFenConfig.Server s) {
        zeroInaccuracy = s.zeroInaccuracy.get();
        hideFlyingBullets = s.hideFlyingBullets.get();
        hideCrosshairAndHitmarkers = s.hideCrosshairAndHitmarkers.get();
        softBulletHoles = s.softBulletHoles.get();
        biggerMuzzleFlash = s.biggerMuzzleFlash.get();
        minimalGunHud = s.minimalGunHud.get();
        disableCustomStations = s.disableCustomStations.get();
        enableMaterialCraftingRecipes = s.enableMaterialCraftingRecipes.get();
    }

    /**
     * Inverted: stations are enabled when disableCustomStations is false, the default.
     */
    public static boolean stationsEnabled() {
        return !disableCustomStations;
    }

    public static boolean materialRecipesEnabled() {
        return enableMaterialCraftingRecipes;
    }
}
