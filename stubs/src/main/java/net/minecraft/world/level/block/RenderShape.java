package net.minecraft.world.level.block;

/** Stand-in (stubs/) for Minecraft's block render shape. */
public enum RenderShape {
    INVISIBLE, MODEL, ENTITYBLOCK_ANIMATED
}
