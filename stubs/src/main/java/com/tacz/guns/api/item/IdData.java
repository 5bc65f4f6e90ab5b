package com.tacz.guns.api.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Stand-in (stubs/) helper of the TACZ item interfaces: an id kept in the stack's custom data. */
final class IdData {
    private IdData() {}

    static ResourceLocation read(ItemStack stack, String key, ResourceLocation fallback) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        ResourceLocation id = data == null ? null : ResourceLocation.tryParse(data.copyTag().getString(key));
        return id == null ? fallback : id;
    }

    static void write(ItemStack stack, String key, ResourceLocation id) {
        stack.update(DataComponents.CUSTOM_DATA, CustomData.EMPTY, d -> d.update(t -> t.putString(key, String.valueOf(id))));
    }
}
