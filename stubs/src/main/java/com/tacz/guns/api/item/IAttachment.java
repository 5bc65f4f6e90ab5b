package com.tacz.guns.api.item;

import com.tacz.guns.api.DefaultAssets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's attachment item interface; the id is kept under "AttachmentId". */
public interface IAttachment {
    default ResourceLocation getAttachmentId(ItemStack stack) {
        return IdData.read(stack, "AttachmentId", DefaultAssets.EMPTY_ATTACHMENT_ID);
    }

    default void setAttachmentId(ItemStack stack, ResourceLocation id) { IdData.write(stack, "AttachmentId", id); }
}
