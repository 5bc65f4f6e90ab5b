/*
 * Sends the server's cached soft set-recipes to clients and rebuilds them there as StationRecipe
 * objects. fromServerCache loads the server list and flattens each material into a Mat holding a
 * registry id and a count. It drops materials with no items and recipes left with no materials.
 * STREAM_CODEC writes a count-prefixed list of entries, each with a count-prefixed material list.
 * handle turns the Mats back into Ingredients, skips unusable entries and passes the rest to
 * SoftSetRecipeFolder.setClientCache.
 */
package com.galtefen.network;

import com.galtefen.GalteFenMod;
import com.galtefen.recipe.SoftSetRecipeFolder;
import com.galtefen.recipe.StationRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: pushes server-cached soft set-recipes to the client so the station
 * UI lists them. Uses the registry-aware codec since ItemStack encoding needs
 * a RegistryAccess.
 *
 * Material encoding: each material carries a tag flag + id + count. The client
 * decodes it back into an Ingredient: for a tag, an Ingredient of the tag; for
 * an item, of(ItemLike).
 */
public record SyncSetRecipesPacket(List<Entry> entries) implements CustomPacketPayload {

    public static final Type<SyncSetRecipesPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("galtefen", "sync_set_recipes"));

    /** Wire material: tag flag + id + count. */
    public record Mat(boolean tag, ResourceLocation key, int count) {}
    /**
     * A flattened recipe as carried over the network. The result stack is copied when the entry is
     * built and again when it is rebuilt on the client.
     */
    public record Entry(ResourceLocation id, ItemStack result, String displayName, StationRecipe.Category category, List<Mat> materials) {}

    public static SyncSetRecipesPacket fromServerCache() {
        List<StationRecipe> recipes = SoftSetRecipeFolder.loadServer(false);
        List<Entry> entries = new ArrayList<>();
        for (StationRecipe r : recipes) {
            List<Mat> mats = new ArrayList<>();
            for (StationRecipe.Material m : r.materials()) {
                // The ingredient's first stack stands in for it; materials are always sent as items.
                ItemStack[] stacks = m.ingredient().getItems();
                // An ingredient that matches no items gives no stack to name, so that material is
                // left out.
                if (stacks.length == 0) continue;
                ResourceLocation k = BuiltInRegistries.ITEM.getKey(stacks[0].getItem());
                if (k == null) continue;
                mats.add(new Mat(false, k, m.count()));
            }
            // A recipe whose materials all dropped out is not sent, so the client may list fewer
            // recipes than the server cache holds.
            if (mats.isEmpty()) continue;
            entries.add(new Entry(r.id(), r.result().copy(), r.displayName(), r.category(), mats));
        }
        return new SyncSetRecipesPacket(entries);
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSetRecipesPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                // Counts are written before each list so the decoder knows how many entries and
                // materials to read, and it sizes its lists from them.
                buf.writeVarInt(pkt.entries.size());
                for (Entry e : pkt.entries) {
                    buf.writeResourceLocation(e.id);
                    ItemStack.STREAM_CODEC.encode(buf, e.result);
                    // Both sides cap the display name at 128 characters, and the two limits must
                    // match for the read to accept what was written.
                    buf.writeUtf(e.displayName, 128);
                    // Enums travel by ordinal, so client and server need the same Category
                    // constant order.
                    buf.writeEnum(e.category);
                    buf.writeVarInt(e.materials.size());
                    for (Mat m : e.materials) {
                        buf.writeBoolean(m.tag);
                        buf.writeResourceLocation(m.key);
                        buf.writeVarInt(m.count);
                    }
                }
            },
            buf -> {
                int n = buf.readVarInt();
                List<Entry> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    ResourceLocation id = buf.readResourceLocation();
                    ItemStack result = ItemStack.STREAM_CODEC.decode(buf);
                    String name = buf.readUtf(128);
                    StationRecipe.Category cat = buf.readEnum(StationRecipe.Category.class);
                    int mn = buf.readVarInt();
                    List<Mat> mats = new ArrayList<>(mn);
                    for (int j = 0; j < mn; j++) {
                        // Arguments evaluate left to right, which matches the write order of flag,
                        // key and count.
                        mats.add(new Mat(buf.readBoolean(), buf.readResourceLocation(), buf.readVarInt()));
                    }
                    list.add(new Entry(id, result, name, cat, mats));
                }
                return new SyncSetRecipesPacket(list);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncSetRecipesPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            List<StationRecipe> recipes = new ArrayList<>();
            for (Entry e : msg.entries) {
                if (e.result == null || e.result.isEmpty()) continue;
                List<StationRecipe.Material> mats = new ArrayList<>();
                for (Mat m : e.materials) {
                    Ingredient ing;
                    if (m.tag) {
                        // Tag materials become tag ingredients without checking that the tag
                        // exists on the client.
                        ing = Ingredient.of(TagKey.create(Registries.ITEM, m.key));
                    } else {
                        var mi = BuiltInRegistries.ITEM.get(m.key);
                        // The item registry returns air for an unknown id, so this check drops
                        // materials that name items the client lacks.
                        if (mi == null || mi == Items.AIR) continue;
                        ing = Ingredient.of(mi);
                    }
                    mats.add(new StationRecipe.Material(ing, m.count));
                }
                // As on the server, an entry left with no materials is skipped rather than added
                // with an empty list.
                if (mats.isEmpty()) continue;
                recipes.add(new StationRecipe(e.id, e.result.copy(), mats, e.category, e.displayName));
            }
            SoftSetRecipeFolder.setClientCache(recipes);
            // The logged count is taken after filtering, so it can be lower than the number of
            // entries received.
            GalteFenMod.LOGGER.info("[TACZ-MWC] Client received {} set-recipes", recipes.size());
        });
    }
}
