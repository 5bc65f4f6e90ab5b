package net.minecraft.core;

/** Stand-in (stubs/) for Minecraft's registry access. */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() { };
}
