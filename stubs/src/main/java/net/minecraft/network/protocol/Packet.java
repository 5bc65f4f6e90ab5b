package net.minecraft.network.protocol;

/** Stand-in (stubs/) for Minecraft's packet, typed by the listener that handles it. */
public interface Packet<T> {
}
