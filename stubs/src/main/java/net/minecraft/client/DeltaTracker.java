package net.minecraft.client;

/** Stand-in (stubs/) for Minecraft's frame timing. */
@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);
}
