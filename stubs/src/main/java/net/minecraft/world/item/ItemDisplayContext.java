package net.minecraft.world.item;

/** Stand-in (stubs/) for Minecraft's item display contexts. */
public enum ItemDisplayContext {
    NONE, FIRST_PERSON_RIGHT_HAND, GUI, FIXED
}
