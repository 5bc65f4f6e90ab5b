package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Stand-in (stubs/) for Minecraft's sound manager; counts what was played. */
public class SoundManager {
    public int played;

    public void play(SimpleSoundInstance sound) { played++; }
}
