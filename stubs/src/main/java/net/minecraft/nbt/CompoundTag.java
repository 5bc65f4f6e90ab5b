package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/** Stand-in (stubs/) for Minecraft's NBT compound: named tags, missing keys read as 0 / "" / empty. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String key, Tag tag) { tags.put(key, tag); }
    public void putString(String key, String v) { put(key, new PrimitiveTag(v, "")); }
    public void putInt(String key, int v) { put(key, new PrimitiveTag(v, "")); }
    public void putLong(String key, long v) { put(key, new PrimitiveTag(v, "L")); }
    public void putDouble(String key, double v) { put(key, new PrimitiveTag(v, "d")); }
    public void putBoolean(String key, boolean v) { put(key, new PrimitiveTag((byte) (v ? 1 : 0), "b")); }
    /**
     * This stub stores the UUID as two long tags, key+"Most" and key+"Least", unlike Minecraft,
     * which puts one int-array tag under the key itself.
     */
    public void putUUID(String key, UUID id) {
        putLong(key + "Most", id.getMostSignificantBits());
        putLong(key + "Least", id.getLeastSignificantBits());
    }

    @Nullable public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean hasUUID(String key) { return contains(key + "Most") && contains(key + "Least"); }
    public UUID getUUID(String key) { return new UUID(getLong(key + "Most"), getLong(key + "Least")); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    private Number number(String key) { return tags.get(key) instanceof PrimitiveTag p ? p.number() : 0; }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public String getString(String key) {
        return tags.get(key) instanceof PrimitiveTag p && p.value() instanceof String s ? s : "";
    }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    @Override public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.put(k, v.copy()));
        return out;
    }

    /**
     * Equality here follows printed insertion order, so equal entries added in another order
     * compare unequal; Minecraft compares the tag maps.
     */
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }

    @Override public String toString() {
        return tags.entrySet().stream().map(e -> quoteKey(e.getKey()) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }

    private static String quoteKey(String k) {
        return k.matches("[A-Za-z0-9._+-]+") ? k : new PrimitiveTag(k, "").toString();
    }
}
