package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's attachment stack builder; empty when no attachment index has the id. */
public final class AttachmentItemBuilder {
    private ResourceLocation id;
    private int count = 1;

    public static AttachmentItemBuilder create() { return new AttachmentItemBuilder(); }

    public AttachmentItemBuilder setId(ResourceLocation id) { this.id = id; return this; }
    public AttachmentItemBuilder setCount(int count) { this.count = count; return this; }

    public ItemStack build() {
        if (TimelessAPI.getCommonAttachmentIndex(id).isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz", "attachment")), count);
        if (stack.getItem() instanceof IAttachment att) att.setAttachmentId(stack, id);
        return stack;
    }
}
