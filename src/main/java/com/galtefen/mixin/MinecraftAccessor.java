package com.galtefen.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes a setter for the final {@code mainRenderTarget} field on {@link Minecraft}
 * so the render target can be swapped.
 */
@Mixin(Minecraft.class)
public interface MinecraftAccessor {
    @Accessor("mainRenderTarget") @Mutable void galtefen$setMainRenderTarget(RenderTarget rt);
}
