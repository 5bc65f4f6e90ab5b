package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in (stubs/) for Minecraft's vanilla items: the ones this mod's code and data name,
 * registered under minecraft: ids when the class loads.
 */
public final class Items {
    private Items() {}

    public static final Item AIR = vanilla("air");
    public static final Item LEATHER = vanilla("leather");
    public static final Item GUNPOWDER = vanilla("gunpowder");
    public static final Item REDSTONE = vanilla("redstone");
    public static final Item IRON_INGOT = vanilla("iron_ingot");

    static {
        for (String name : new String[]{"iron_ore", "iron_block", "raw_iron", "copper_ingot", "coal", "charcoal",
                "string", "slime_ball", "dried_kelp", "clay_ball", "glowstone_dust", "crafting_table", "anvil",
                "piston", "diamond", "stick"}) {
            vanilla(name);
        }
    }

    private static Item vanilla(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
