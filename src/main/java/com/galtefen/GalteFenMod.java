package com.galtefen;

import com.mojang.logging.LogUtils;
import com.galtefen.config.GalteFenConfig;
import com.galtefen.network.ModNetwork;
import com.galtefen.registry.ModRegistries;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * TACZ MWC Feel — punto de entrada del mod.
 *
 * <p>Incluye sus propias miras PiP. <b>No instales tacz-realscopes ni taczexpert
 * junto a esta jar.</b></p>
 *
 * <p>Registra la config de servidor, los registros del mod y el canal de red.</p>
 */
@Mod(GalteFenMod.MOD_ID)
public class GalteFenMod {
    public static final String MOD_ID = "galtefen";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs once at mod construction. Config, registries and the network listener are attached to
     * modBus here so they are in place before its registration events fire.
     */
    public GalteFenMod(IEventBus modBus, ModContainer container) {
        // Config de servidor.
        container.registerConfig(ModConfig.Type.SERVER, GalteFenConfig.SERVER_SPEC);
        // Estaciones nativas (menús de taller/prensa).
        ModRegistries.register(modBus);
        // Registro de la red.
        modBus.addListener(ModNetwork::register);

        LOGGER.info("TACZ MWC Feel loaded (PiP scopes built-in; do not install tacz-realscopes/taczexpert alongside)");
    }
}
