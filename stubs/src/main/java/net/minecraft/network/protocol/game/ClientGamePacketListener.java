package net.minecraft.network.protocol.game;

/** Stand-in (stubs/) for Minecraft's client-side game packet listener. */
public interface ClientGamePacketListener {
}
