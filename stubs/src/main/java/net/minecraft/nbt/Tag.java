package net.minecraft.nbt;

/** Stand-in (stubs/) for Minecraft's NBT value; every stand-in tag prints as SNBT. */
public interface Tag {
    Tag copy();
}
