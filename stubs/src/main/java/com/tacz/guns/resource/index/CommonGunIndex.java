package com.tacz.guns.resource.index;

import java.util.Map;

import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.pojo.data.gun.BulletData;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for TACZ's common gun index: name, bullet data and built-in attachments. */
public record CommonGunIndex(String getName, BulletData getBulletData, Map<AttachmentType, ResourceLocation> getBuiltInAttachments) {
}
