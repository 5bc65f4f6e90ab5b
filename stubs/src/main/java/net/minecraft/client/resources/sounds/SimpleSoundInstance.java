package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** Stand-in (stubs/) for Minecraft's sound instance. */
public record SimpleSoundInstance(SoundEvent sound, float pitch) {
    /**
     * Minecraft's forUI also sets volume 0.25.
     */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, pitch); }
}
