package net.minecraft.resources;

import net.minecraft.core.Registry;

/** Stand-in (stubs/) for Minecraft's typed registry key. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), id);
    }
}
