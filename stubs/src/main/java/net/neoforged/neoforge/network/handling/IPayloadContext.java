package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** Stand-in (stubs/) for NeoForge's payload handling context. */
public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);

    /** The receiving player: the server's player for a packet to the server, the local player otherwise. */
    Player player();
}
