/*
 * Holds mixed tag types, unlike Minecraft's single-type list.
 */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/** Stand-in (stubs/) for Minecraft's NBT list. */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : this) out.add(t.copy());
        return out;
    }

    public CompoundTag getCompound(int i) { return get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override public String toString() {
        return stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
