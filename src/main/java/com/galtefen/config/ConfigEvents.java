package com.galtefen.config;

import com.galtefen.GalteFenMod;
import com.galtefen.network.ModNetwork;
import com.galtefen.recipe.SoftSetRecipeFolder;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Bridges NeoForge config events to {@link SyncedConfig} and the network.
 *
 * <ul>
 *   <li>Server start: load server spec into {@link SyncedConfig}, reload the set recipes and log a summary.
 *   <li>Player login: push the live server config and set recipes to that client.</li>
 *   <li>Server config reload: re-sync all online clients.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "galtefen")
public class ConfigEvents {

    /**
     * Flags are copied before the log line reads them, and the recipe cache is invalidated before
     * loadServer(true) runs.
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        SyncedConfig.loadFromServerSpec();
        SoftSetRecipeFolder.invalidate();
        SoftSetRecipeFolder.loadServer(true);
        GalteFenMod.LOGGER.info(
                "[TACZ-MWC] Server config loaded (stationsEnabled={}, zeroInaccuracy={})",
                SyncedConfig.stationsEnabled(), SyncedConfig.zeroInaccuracy);
    }

    /**
     * Push the authoritative server config AND soft-dep set recipes to a freshly logged-in
     * player.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get packets; the event for any other entity type is ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Re-read config from the server spec before pushing.
            SyncedConfig.loadFromServerSpec();
            // Unlike server start and reload, this passes false and does not invalidate the cache
            // first.
            SoftSetRecipeFolder.loadServer(false);
            // Config is sent before the set recipes, after both were refreshed above.
            ModNetwork.sendConfigTo(player);
            ModNetwork.sendSetRecipesTo(player);
        }
    }

    /**
     * Mod-bus config lifecycle. {@code ModConfigEvent.Loading} re-reads the server spec into
     * {@link SyncedConfig}; {@code ModConfigEvent.Reloading} additionally invalidates and reloads
     * the {@link SoftSetRecipeFolder} cache and re-syncs all clients while a server is running.
     */
    @EventBusSubscriber(modid = "galtefen", bus = EventBusSubscriber.Bus.MOD)
    public static class ModBus {
        @SubscribeEvent
        public static void onConfigLoad(ModConfigEvent.Loading event) {
            // Identity check: only this mod's server spec is copied, since other config files fire
            // the same event.
            if (event.getConfig().getSpec() == GalteFenConfig.SERVER_SPEC) {
                SyncedConfig.loadFromServerSpec();
            }
        }

        @SubscribeEvent
        public static void onConfigReload(ModConfigEvent.Reloading event) {
            if (event.getConfig().getSpec() == GalteFenConfig.SERVER_SPEC) {
                SyncedConfig.loadFromServerSpec();
                SoftSetRecipeFolder.invalidate();
                SoftSetRecipeFolder.loadServer(true);
                // Reload can fire with no server running; the cache is still refreshed, but
                // nothing is sent.
                if (ServerLifecycleHooks.getCurrentServer() != null) {
                    ModNetwork.sendConfigToAll();
                    ModNetwork.sendSetRecipesToAll();
                    GalteFenMod.LOGGER.info("[TACZ-MWC] Server config + set-recipes reloaded and re-synced.");
                }
            }
        }
    }
}
