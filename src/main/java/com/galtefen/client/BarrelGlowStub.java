package com.galtefen.client;

import net.minecraft.world.item.ItemStack;

/**
 * Punto de enganche vacío y estable: las llamadas a
 * {@link #beginAttachment}/{@link #endAttachment} son no-op deliberadas.
 */
public final class BarrelGlowStub {
    /**
     * Static hooks only; the private constructor prevents instances.
     */
    private BarrelGlowStub() {}

    /** No-op a propósito. */
    public static void beginAttachment(ItemStack attachment) {}

    /** No-op a propósito. */
    public static void endAttachment() {}
}
