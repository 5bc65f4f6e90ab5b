package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's ammo stack builder; empty when no ammo index has the id. */
public final class AmmoItemBuilder {
    private ResourceLocation id;
    private int count = 1;

    public static AmmoItemBuilder create() { return new AmmoItemBuilder(); }

    public AmmoItemBuilder setId(ResourceLocation id) { this.id = id; return this; }
    public AmmoItemBuilder setCount(int count) { this.count = count; return this; }

    public ItemStack build() {
        if (TimelessAPI.getCommonAmmoIndex(id).isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz", "ammo")), count);
        if (stack.getItem() instanceof IAmmo ammo) ammo.setAmmoId(stack, id);
        return stack;
    }
}
