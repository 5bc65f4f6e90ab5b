package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

/** Stand-in (stubs/) for Minecraft's server: its level, players, resources and registries. */
public class MinecraftServer {
    private final ServerLevel level;
    private final ResourceManager resourceManager;
    public final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(ServerLevel level, ResourceManager resourceManager) {
        this.level = level;
        this.resourceManager = resourceManager;
    }

    public ServerLevel overworld() { return level; }
    public ResourceManager getResourceManager() { return resourceManager; }
    /**
     * Always empty here; Minecraft returns the server's loaded registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
}
