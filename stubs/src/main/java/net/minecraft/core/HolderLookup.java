package net.minecraft.core;

/** Stand-in (stubs/) for Minecraft's registry lookup; the stand-in registries are global. */
public interface HolderLookup {
    interface Provider {
    }
}
