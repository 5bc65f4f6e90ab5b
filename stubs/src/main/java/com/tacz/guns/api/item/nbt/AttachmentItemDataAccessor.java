package com.tacz.guns.api.item.nbt;

import net.minecraft.nbt.CompoundTag;

/** Stand-in (stubs/) for TACZ's attachment data: the chosen zoom level is kept under "ZoomNumber". */
public interface AttachmentItemDataAccessor {
    static int getZoomNumberFromTag(CompoundTag tag) { return tag.getInt("ZoomNumber"); }
}
