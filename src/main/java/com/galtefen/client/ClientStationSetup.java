/*
 * Binds the workbench and ammo press content to client-only rendering. Each menu type gets the
 * screen that opens for it, each block entity type gets its renderer, and four model layer
 * locations get the factories that build their geometry. The class annotation puts it on the mod
 * event bus and only on the physical client, so none of this code loads on a dedicated server.
 */
package com.galtefen.client;

import com.galtefen.GalteFenMod;
import com.galtefen.client.model.MwcAmmoPressModel;
import com.galtefen.client.model.MwcWorkbenchModel;
import com.galtefen.client.render.AmmoPressRenderer;
import com.galtefen.client.render.WorkbenchRenderer;
import com.galtefen.client.screen.AmmoPressScreen;
import com.galtefen.client.screen.WorkbenchScreen;
import com.galtefen.registry.ModRegistries;
import com.galtefen.station.AmmoPressMenu;
import com.galtefen.station.WorkbenchMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Enganche cliente de las estaciones nativas: pantallas de menú, renderers de
 * bloque y capas de modelo (taller, prensa, bala y pólvora).
 */
@EventBusSubscriber(modid = GalteFenMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientStationSetup {
    private ClientStationSetup() {}

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The typed lambda parameters fix which menu class each screen factory receives, so
        // pairing a menu type with a screen for another menu fails to compile.
        event.register(ModRegistries.WORKBENCH_MENU.get(),
                (WorkbenchMenu menu, Inventory inv, Component title) -> new WorkbenchScreen(menu, inv, title));
        event.register(ModRegistries.AMMO_PRESS_MENU.get(),
                (AmmoPressMenu menu, Inventory inv, Component title) -> new AmmoPressScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor references act as renderer providers, which the game calls with a
        // renderer context whenever block entity renderers are built.
        event.registerBlockEntityRenderer(ModRegistries.WORKBENCH_BE.get(), WorkbenchRenderer::new);
        event.registerBlockEntityRenderer(ModRegistries.AMMO_PRESS_BE.get(), AmmoPressRenderer::new);
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each factory runs when model layers are baked, and its geometry is stored under the
        // given location. The press registers three separate layers, so its bullet and powder
        // meshes come from their own definitions.
        event.registerLayerDefinition(WorkbenchRenderer.LAYER, MwcWorkbenchModel::createBodyLayer);
        event.registerLayerDefinition(AmmoPressRenderer.LAYER, MwcAmmoPressModel::createBodyLayer);
        event.registerLayerDefinition(AmmoPressRenderer.BULLET_LAYER, AmmoPressRenderer::createBulletLayer);
        event.registerLayerDefinition(AmmoPressRenderer.POWDER_LAYER, AmmoPressRenderer::createPowderLayer);
    }
}
