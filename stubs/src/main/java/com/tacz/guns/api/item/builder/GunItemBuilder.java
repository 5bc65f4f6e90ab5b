package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's gun stack builder: build() needs a loaded gun index, forceBuild() does not. */
public final class GunItemBuilder {
    private ResourceLocation id;
    private int count = 1;

    public static GunItemBuilder create() { return new GunItemBuilder(); }

    public GunItemBuilder setId(ResourceLocation id) { this.id = id; return this; }
    public GunItemBuilder setCount(int count) { this.count = count; return this; }

    public ItemStack build(HolderLookup.Provider registries) {
        return TimelessAPI.getCommonGunIndex(id).isPresent() ? forceBuild(registries) : ItemStack.EMPTY;
    }

    public ItemStack forceBuild(HolderLookup.Provider registries) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz", "modern_kinetic_gun")), count);
        if (stack.getItem() instanceof IGun gun) gun.setGunId(stack, id);
        return stack;
    }
}
