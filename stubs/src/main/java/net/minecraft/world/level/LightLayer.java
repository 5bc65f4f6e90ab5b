package net.minecraft.world.level;

/** Stand-in (stubs/) for Minecraft's light layers. */
public enum LightLayer {
    SKY, BLOCK
}
