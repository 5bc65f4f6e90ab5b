package com.galtefen.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Server-side TACZ-MWC config. Gameplay/feel toggles are SERVER-authoritative:
 * the server reads its {@code SERVER_SPEC} and pushes a snapshot to clients
 * (see {@link ConfigEvents}). The toggles below are the source that
 * {@code SyncedConfig} mirrors.
 */
public class GalteFenConfig {

    public static final ModConfigSpec SERVER_SPEC;
    public static final Server SERVER;

    static {
        // configure builds the Server holder and the spec together, so SERVER and SERVER_SPEC
        // always describe the same entries. Both are set once, at class load.
        Pair<Server, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(Server::new);
        SERVER = pair.getLeft();
        SERVER_SPEC = pair.getRight();
    }

    public static class Server {

        public final ModConfigSpec.BooleanValue zeroInaccuracy;
        public final ModConfigSpec.BooleanValue hideFlyingBullets;
        public final ModConfigSpec.BooleanValue hideCrosshairAndHitmarkers;
        public final ModConfigSpec.BooleanValue softBulletHoles;
        public final ModConfigSpec.BooleanValue biggerMuzzleFlash;
        public final ModConfigSpec.BooleanValue minimalGunHud;
        public final ModConfigSpec.BooleanValue disableCustomStations;
        public final ModConfigSpec.BooleanValue enableMaterialCraftingRecipes;

        public Server(ModConfigSpec.Builder builder) {
            // Every push must be matched by a pop, or later entries nest under this section. Keys
            // here become gameplay.<name>.
            builder.comment("TACZ MWC Feel — server-authoritative. Synced to clients.").push("gameplay");

            // Define keys are the names stored in the file; renaming one drops the saved value
            // back to its default. Defaults must stay in step with SyncedConfig.
            zeroInaccuracy = builder.define("zeroInaccuracy", true);
            hideFlyingBullets = builder.define("hideFlyingBullets", true);
            hideCrosshairAndHitmarkers = builder.define("hideCrosshairAndHitmarkers", true);
            softBulletHoles = builder.define("softBulletHoles", true);
            biggerMuzzleFlash = builder.define("biggerMuzzleFlash", true);
            minimalGunHud = builder.define("minimalGunHud", true);

            builder.pop();

            builder.comment("Custom weapon workbench + ammo press").push("stations");
            // The comment lines are passed as separate strings. Default false matches
            // SyncedConfig.disableCustomStations.
            disableCustomStations = builder.comment(
                    "When true, disables MWC stations: workbench/ammo press cannot open or be crafted,",
                    "station UIs empty. Does NOT affect TACZ's own gun smith table.",
                    "Default false (stations enabled). Soft-dep set recipes live in config/galtefen/set_recipes/.")
                    .define("disableCustomStations", false);
            builder.pop();

            builder.comment("Material crafting recipes (graphite, gunmetal, plastic chain, tin, lead, sulfur)").push(
                    "materials");
            // Default true, matching SyncedConfig.enableMaterialCraftingRecipes.
            enableMaterialCraftingRecipes = builder.comment(
                    "When true, vanilla crafting-table recipes for MWC materials are available (JEI + grid).",
                    "When false, those recipes are removed — materials must come from other mods or creative.",
                    "Default true. Change requires restart or /reload after config sync.")
                    .define("enableMaterialCraftingRecipes", true);
            builder.pop();
        }
    }
}
