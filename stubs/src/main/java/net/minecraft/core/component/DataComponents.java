package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

/** Stand-in (stubs/) for Minecraft's data components; the stand-in stacks carry custom data. */
public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
}
