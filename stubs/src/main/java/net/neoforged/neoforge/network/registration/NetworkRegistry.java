package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stand-in (stubs/) for NeoForge's payload registry and the loopback connection: a payload is
 * encoded with its registered codec, decoded again and handed to the receiving side's handler.
 */
public final class NetworkRegistry {
    private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {}

    private static final Map<ResourceLocation, Entry> PAYLOADS = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
                         IPayloadHandler<?> handler, boolean toClient) {
        PAYLOADS.put(type.id(), new Entry(codec, handler, toClient));
    }

    /** Sends one payload across the loopback to {@code receiver}'s side. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Entry e = PAYLOADS.get(payload.type().id());
        if (e == null || e.toClient != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        // Uses RegistryAccess.EMPTY rather than the registry access of a live connection.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new FriendlyByteBuf(), RegistryAccess.EMPTY);
        ((StreamCodec) e.codec).encode(buf, payload);
        Object decoded = ((StreamCodec) e.codec).decode(buf);
        ((IPayloadHandler) e.handler).handle(decoded, new IPayloadContext() {
            // Runs the work at once on the sending thread and returns a completed future, whereas
            // NeoForge queues it for the receiving side's main thread.
            @Override public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override public Player player() { return receiver; }
        });
    }
}
