package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/** Stand-in (stubs/) for Minecraft's ingredient: a set of items, or an item tag read when tested. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike i : items) list.add(i.asItem());
        return new Ingredient(list, null);
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    private List<Item> resolve() {
        if (tag == null) return items;
        List<Item> out = new ArrayList<>();
        for (ResourceLocation id : TagLoader.itemIds(tag.location())) {
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item != Items.AIR) out.add(item);
        }
        return out;
    }

    public ItemStack[] getItems() { return resolve().stream().map(ItemStack::new).toArray(ItemStack[]::new); }

    public boolean isEmpty() { return resolve().isEmpty(); }

    @Override
    public boolean test(ItemStack stack) {
        // An empty ingredient matches nothing in this stub, whereas Minecraft's empty ingredient
        // accepts an empty stack.
        return stack != null && !stack.isEmpty() && resolve().contains(stack.getItem());
    }
}
