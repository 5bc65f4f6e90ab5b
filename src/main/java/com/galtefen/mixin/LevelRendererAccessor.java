package com.galtefen.mixin;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes setters for {@link LevelRenderer}'s private {@code prevCamRotX}/{@code prevCamRotY} fields.
 */
@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {
    /**
     * Setter-only accessors; the string names must match LevelRenderer's fields exactly.
     */
    @Accessor("prevCamRotX") void galtefen$setPrevCamRotX(double v);
    @Accessor("prevCamRotY") void galtefen$setPrevCamRotY(double v);
}
