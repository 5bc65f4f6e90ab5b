package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Stand-in (stubs/) for Minecraft's built-in registries; the item and block ones answer air for unknown ids. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new HashMap<>();

    public static final Registry<Block> BLOCK = add(Registries.BLOCK, new Registry<>(() -> Blocks.AIR));
    public static final Registry<Item> ITEM = add(Registries.ITEM, new Registry<>(() -> Items.AIR));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE, new Registry<>(null));
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU, new Registry<>(null));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB, new Registry<>(null));

    static {
        // The vanilla entries register themselves when their classes load.
        Object unused = Items.AIR;
        unused = Blocks.AIR;
    }

    public static <T> Registry<T> add(ResourceKey<Registry<T>> key, Registry<T> registry) {
        BY_KEY.put(key, registry);
        return registry;
    }

    /** The registry behind a key, or null when none was added for it. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
