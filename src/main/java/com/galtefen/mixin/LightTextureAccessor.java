package com.galtefen.mixin;

import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes a setter for {@link LightTexture}'s {@code updateLightTexture} dirty flag.
 */
@Mixin(LightTexture.class)
public interface LightTextureAccessor {
    /**
     * Setter only; the name must match LightTexture's field exactly.
     */
    @Accessor("updateLightTexture") void galtefen$setUpdateLightTexture(boolean v);
}
