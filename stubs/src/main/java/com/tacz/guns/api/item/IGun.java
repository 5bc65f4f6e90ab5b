package com.tacz.guns.api.item;

import javax.annotation.Nullable;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.nbt.AttachmentItemDataAccessor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Stand-in (stubs/) for TACZ's gun item interface. The gun id is kept in the stack's custom
 * data under "GunId", each attachment under "Attachment<TYPE>" as the attachment's own tag.
 */
public interface IGun {
    @Nullable
    static IGun getIGunOrNull(@Nullable ItemStack stack) {
        return stack != null && stack.getItem() instanceof IGun gun ? gun : null;
    }

    default ResourceLocation getGunId(ItemStack stack) {
        return IdData.read(stack, "GunId", DefaultAssets.DEFAULT_GUN_ID);
    }

    default void setGunId(ItemStack stack, @Nullable ResourceLocation id) {
        IdData.write(stack, "GunId", id);
    }

    @Nullable
    default CompoundTag getAttachmentTag(ItemStack stack, AttachmentType type) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        String key = "Attachment" + type.name();
        return data != null && data.copyTag().contains(key) ? data.copyTag().getCompound(key) : null;
    }

    default ResourceLocation getAttachmentId(ItemStack stack, AttachmentType type) {
        CompoundTag tag = getAttachmentTag(stack, type);
        ResourceLocation id = tag == null ? null : ResourceLocation.tryParse(tag.getString("AttachmentId"));
        return id == null ? DefaultAssets.EMPTY_ATTACHMENT_ID : id;
    }

    default void installAttachment(ItemStack stack, AttachmentType type, CompoundTag attachmentTag) {
        stack.update(DataComponents.CUSTOM_DATA, CustomData.EMPTY, d -> d.update(t -> t.put("Attachment" + type.name(), attachmentTag)));
    }

    /** The aimed scope's zoom at its chosen level, or 1 without a scope. */
    default float getAimingZoom(ItemStack stack) {
        CompoundTag tag = getAttachmentTag(stack, AttachmentType.SCOPE);
        ResourceLocation id = getAttachmentId(stack, AttachmentType.SCOPE);
        if (DefaultAssets.isEmptyAttachmentId(id)) id = getBuiltInAttachmentId(stack, AttachmentType.SCOPE);
        int level = tag == null ? 0 : AttachmentItemDataAccessor.getZoomNumberFromTag(tag);
        return TimelessAPI.getClientAttachmentIndex(id).map(i -> i.getZoom()).filter(z -> z != null && z.length > 0)
                .map(z -> z[level % z.length]).orElse(1f);
    }

    default ResourceLocation getBuiltInAttachmentId(ItemStack stack, AttachmentType type) {
        return TimelessAPI.getCommonGunIndex(getGunId(stack)).map(i -> i.getBuiltInAttachments().get(type))
                .orElse(DefaultAssets.EMPTY_ATTACHMENT_ID);
    }
}
