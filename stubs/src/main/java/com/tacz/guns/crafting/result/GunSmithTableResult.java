package com.tacz.guns.crafting.result;

import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's gun-smith-table result: a gun/ammo/attachment/item id, built by init(). */
public final class GunSmithTableResult {
    private final String type;
    private final ResourceLocation id;
    private final int count;
    private ItemStack result = ItemStack.EMPTY;

    public GunSmithTableResult(String type, ResourceLocation id, int count) {
        this.type = type;
        this.id = id;
        this.count = count;
    }

    public void init(HolderLookup.Provider registries) {
        result = switch (type) {
            case "gun" -> GunItemBuilder.create().setId(id).setCount(count).build(registries);
            case "ammo" -> AmmoItemBuilder.create().setId(id).setCount(count).build();
            case "attachment" -> AttachmentItemBuilder.create().setId(id).setCount(count).build();
            default -> new ItemStack(BuiltInRegistries.ITEM.get(id), count);
        };
    }

    public ItemStack getResult() { return result; }
}
