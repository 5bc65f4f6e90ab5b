package net.minecraft.core.component;

/** Stand-in (stubs/) for Minecraft's item data component type. */
public record DataComponentType<T>(String name) {
}
