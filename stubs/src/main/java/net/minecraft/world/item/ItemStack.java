package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;

/** Stand-in (stubs/) for Minecraft's item stack: an item, a count and the custom-data component. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    /** Item id, count, then the custom data as SNBT ("" for none); count 0 is the empty stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                // Custom data travels as SNBT text in this stub, unlike Minecraft's codec, which
                // encodes the item holder and the whole component patch.
                buf.writeVarInt(stack.getCount());
                if (stack.isEmpty()) return;
                buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
                buf.writeUtf(stack.customData == null ? "" : stack.customData.toString());
            },
            buf -> {
                int count = buf.readVarInt();
                if (count <= 0) return EMPTY;
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
                String data = buf.readUtf();
                if (!data.isEmpty()) {
                    try {
                        stack.customData = CustomData.of(TagParser.parseTag(data));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                return stack;
            });

    @Nullable private final Item item;
    private int count;
    @Nullable private CustomData customData;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public int getMaxStackSize() { return isEmpty() ? 64 : item.getDefaultMaxStackSize(); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.customData = customData;
        return c;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    public ItemStack split(int n) {
        ItemStack part = copyWithCount(Math.min(n, count));
        shrink(part.count);
        return part;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(DataComponentType<T> type) {
        // Only the custom-data component is kept in this stub: any other type reads as null and is
        // dropped by set, unlike Minecraft's full component map.
        return type == DataComponents.CUSTOM_DATA ? (T) customData : null;
    }

    public <T> void set(DataComponentType<T> type, @Nullable T value) {
        if (type == DataComponents.CUSTOM_DATA && this != EMPTY) customData = (CustomData) value;
    }

    @Nullable
    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> change) {
        T current = get(type);
        T next = change.apply(current != null ? current : defaultValue);
        set(type, next);
        return next;
    }

    public Component getHoverName() { return getItem().getName(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && Objects.equals(a.customData, b.customData);
    }

    /** Save form: {id, count, custom_data}. */
    public CompoundTag save(HolderLookup.Provider registries) {
        // An empty stack is saved here as air with count 0, whereas Minecraft's save refuses to
        // encode an empty stack.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        if (customData != null) tag.put("custom_data", customData.copyTag());
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), tag.getInt("count"));
        if (tag.contains("custom_data")) stack.customData = CustomData.of(tag.getCompound("custom_data"));
        return stack.isEmpty() ? EMPTY : stack;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
