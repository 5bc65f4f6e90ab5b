package net.minecraft.nbt;

/**
 * Stand-in (stubs/) for Minecraft's numeric and string NBT tags, one class for all: the value
 * and the SNBT suffix of its type ("b", "s", "", "L", "f", "d"; strings are quoted).
 */
public record PrimitiveTag(Object value, String suffix) implements Tag {
    @Override public Tag copy() { return this; }

    public Number number() { return value instanceof Number n ? n : 0; }

    @Override public String toString() {
        if (value instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        return value + suffix;
    }
}
