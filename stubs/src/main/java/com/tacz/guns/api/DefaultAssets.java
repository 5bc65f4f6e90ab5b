package com.tacz.guns.api;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for TACZ's default asset ids. */
public final class DefaultAssets {
    private DefaultAssets() {}

    public static final ResourceLocation DEFAULT_GUN_ID = ResourceLocation.fromNamespaceAndPath("tacz", "empty");
    public static final ResourceLocation EMPTY_AMMO_ID = ResourceLocation.fromNamespaceAndPath("tacz", "empty");
    public static final ResourceLocation EMPTY_ATTACHMENT_ID = ResourceLocation.fromNamespaceAndPath("tacz", "empty");

    public static boolean isEmptyAttachmentId(ResourceLocation id) { return EMPTY_ATTACHMENT_ID.equals(id); }
}
