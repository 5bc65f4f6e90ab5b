package com.tacz.guns.api.item;

import com.tacz.guns.api.DefaultAssets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's ammo item interface; the id is kept under "AmmoId". */
public interface IAmmo {
    default ResourceLocation getAmmoId(ItemStack stack) { return IdData.read(stack, "AmmoId", DefaultAssets.EMPTY_AMMO_ID); }

    default void setAmmoId(ItemStack stack, ResourceLocation id) { IdData.write(stack, "AmmoId", id); }
}
