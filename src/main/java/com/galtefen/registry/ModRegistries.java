/*
 * Declares deferred registers under the "galtefen" namespace for blocks, items, block entity
 * types, menu types, creative tabs and recipe-condition codecs, and adds every entry to them as
 * static fields when the class loads. Each entry is given as a supplier, so the real objects are
 * built later, when the registry events fire. Suppliers that call get() on other holders, such as
 * block items, block entity types and the tab icon, need those holders to be filled by the time
 * they run. Nothing here is created until register(modBus) attaches all six registers to the mod
 * event bus.
 */
package com.galtefen.registry;

import com.mojang.serialization.MapCodec;
import com.galtefen.recipe.MaterialRecipesEnabledCondition;
import com.galtefen.recipe.StationsEnabledCondition;
import com.galtefen.station.AmmoPressBlock;
import com.galtefen.station.AmmoPressBlockEntity;
import com.galtefen.station.AmmoPressMenu;
import com.galtefen.station.WorkbenchBlock;
import com.galtefen.station.WorkbenchBlockEntity;
import com.galtefen.station.WorkbenchMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * All deferred registrations of the mod in one place.
 */
public final class ModRegistries {

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModRegistries() {
    }

    /**
     * Every register uses the "galtefen" namespace. The same path, such as "weapon_workbench", can
     * appear in several registers because each one is a separate registry.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("galtefen");
    /**
     * Holds both the block items and the plain material items; the block items reuse their block's
     * path, giving for example "galtefen:ammo_press" as both a block id and an item id.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("galtefen");
    /**
     * Block entity types registered here are tied to the station blocks above through the blocks'
     * holders.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "galtefen");
    /**
     * Menu types for the two stations; each one shares its path with its block.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "galtefen");
    /**
     * Holds the single creative tab, MAIN_TAB.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "galtefen");
    /** Condition codecs for our recipe conditions (stations / materials). */
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_CODECS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "galtefen");

    /**
     * Recipe JSON names this condition as "galtefen:stations_enabled". Renaming the path makes
     * recipes that use it fail to load.
     */
    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<StationsEnabledCondition>>
            STATIONS_ENABLED_CONDITION = CONDITION_CODECS.register("stations_enabled",
                    () -> StationsEnabledCondition.CODEC);

    /**
     * Recipe JSON names this condition by its path "material_recipes_enabled" in the same way, so
     * that path must stay fixed for recipes that use it to load.
     */
    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<MaterialRecipesEnabledCondition>>
            MATERIAL_RECIPES_ENABLED_CONDITION = CONDITION_CODECS.register("material_recipes_enabled",
                    () -> MaterialRecipesEnabledCondition.CODEC);

    // ---------------- Blocks ----------------
    public static final DeferredBlock<Block> WEAPON_WORKBENCH =
            BLOCKS.register("weapon_workbench", WorkbenchBlock::new);
    /**
     * The ammo press block is the only block listed as valid for AMMO_PRESS_BE below, so placed
     * ammo presses get that block entity.
     */
    public static final DeferredBlock<Block> AMMO_PRESS =
            BLOCKS.register("ammo_press", AmmoPressBlock::new);

    /**
     * WEAPON_WORKBENCH.get() is called inside the supplier, so it runs only after the block has
     * been registered; calling get() outside a supplier while the class loads would fail because
     * the holder is still unbound.
     */
    public static final DeferredItem<Item> WEAPON_WORKBENCH_ITEM =
            ITEMS.register("weapon_workbench", () -> new BlockItem(WEAPON_WORKBENCH.get(), new Item.Properties()));
    public static final DeferredItem<Item> AMMO_PRESS_ITEM =
            ITEMS.register("ammo_press", () -> new BlockItem(AMMO_PRESS.get(), new Item.Properties()));

    // ---------------- Block entities ----------------
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorkbenchBlockEntity>> WORKBENCH_BE =
            BLOCK_ENTITIES.register("weapon_workbench",
                    () -> BlockEntityType.Builder.of(WorkbenchBlockEntity::new, WEAPON_WORKBENCH.get()).build(null));
    /**
     * The builder lists AMMO_PRESS.get() as the one valid block for this type; build(null)
     * supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AmmoPressBlockEntity>> AMMO_PRESS_BE =
            BLOCK_ENTITIES.register("ammo_press",
                    () -> BlockEntityType.Builder.of(AmmoPressBlockEntity::new, AMMO_PRESS.get()).build(null));

    // ---------------- Menus ----------------
    public static final DeferredHolder<MenuType<?>, MenuType<WorkbenchMenu>> WORKBENCH_MENU =
            MENUS.register("weapon_workbench",
                    () -> IMenuTypeExtension.create(WorkbenchMenu::fromNetwork));
    /**
     * IMenuTypeExtension.create takes a factory that reads extra buffer data, so the client builds
     * AmmoPressMenu through fromNetwork from whatever the server writes when it opens the menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AmmoPressMenu>> AMMO_PRESS_MENU =
            MENUS.register("ammo_press",
                    () -> IMenuTypeExtension.create(AmmoPressMenu::fromNetwork));

    // ---------------- Material items ----------------
    public static final DeferredItem<Item> TIN_INGOT = item("tin_ingot");
    public static final DeferredItem<Item> LEAD_INGOT = item("lead_ingot");
    public static final DeferredItem<Item> SULFUR_DUST = item("sulfur_dust");
    public static final DeferredItem<Item> GUNMETAL_COMPOSITE = item("gunmetal_composite");
    public static final DeferredItem<Item> GUNMETAL_INGOT = item("gunmetal_ingot");
    public static final DeferredItem<Item> GUNMETAL_PLATE = item("gunmetal_plate");
    public static final DeferredItem<Item> GRAPHITE_CHUNK = item("graphite_chunk");
    public static final DeferredItem<Item> CARBON_COMPOSITE = item("carbon_composite");
    public static final DeferredItem<Item> SYNTHETIC_POLYMER_COMPOSITE = item("synthetic_polymer_composite");
    public static final DeferredItem<Item> SYNTHETIC_PLASTIC = item("synthetic_plastic");
    public static final DeferredItem<Item> PLASTIC_PLATE = item("plastic_plate");

    /**
     * Registers an item with default properties under the given path and is used for each of the
     * eleven material fields. These fields are initialised in text order before MAIN_TAB, so they
     * already exist when the tab's display list runs.
     */
    private static DeferredItem<Item> item(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    // ---------------- Creative tab ----------------
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.galtefen"))
                    .icon(() -> new ItemStack(WEAPON_WORKBENCH_ITEM.get()))
                    .displayItems((params, out) -> {
                        // Entries appear in the tab in the order they are accepted here: the two
                        // station items first, then the materials. A registered item that is not
                        // accepted here does not appear in the tab.
                        out.accept(WEAPON_WORKBENCH_ITEM.get());
                        out.accept(AMMO_PRESS_ITEM.get());
                        out.accept(TIN_INGOT.get());
                        out.accept(LEAD_INGOT.get());
                        out.accept(SULFUR_DUST.get());
                        out.accept(GUNMETAL_COMPOSITE.get());
                        out.accept(GUNMETAL_INGOT.get());
                        out.accept(GUNMETAL_PLATE.get());
                        out.accept(GRAPHITE_CHUNK.get());
                        out.accept(CARBON_COMPOSITE.get());
                        out.accept(SYNTHETIC_POLYMER_COMPOSITE.get());
                        out.accept(SYNTHETIC_PLASTIC.get());
                        out.accept(PLASTIC_PLATE.get());
                    })
                    .build());

    /**
     * Attach each register to the mod event bus; this must run during mod construction, before
     * registry events fire, or none of the holders above is ever bound.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);
        // Without this line the two recipe conditions have no registered codec, and recipes that
        // reference them cannot be decoded.
        CONDITION_CODECS.register(modBus);
    }
}
