package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/** Stand-in (stubs/) for Minecraft's packet buffer that carries the registry access. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(FriendlyByteBuf source, RegistryAccess registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() { return registryAccess; }
}
