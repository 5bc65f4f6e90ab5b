package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for Minecraft's sound event. */
public record SoundEvent(ResourceLocation location) {
}
