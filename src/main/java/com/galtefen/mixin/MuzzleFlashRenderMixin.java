package com.galtefen.mixin;

import com.galtefen.config.SyncedConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Scales the first stored float local in MuzzleFlashRender by 1.85x when Bigger Muzzle Flash is on.
 * require = 0: loading does not fail if no matching target is found.
 */
@Mixin(targets = "com.tacz.guns.client.model.functional.MuzzleFlashRender", remap = false)
public class MuzzleFlashRenderMixin {
    @ModifyVariable(
            method = "*",
            at = @At(value = "STORE", ordinal = 0),
            remap = false,
            require = 0)
    private static float galtefen$biggerFlash(float scale) {
        // The flag is read on every store, so a received config packet applies on the next render.
        // With the option on, a stored 2.0 becomes 3.7.
        return SyncedConfig.biggerMuzzleFlash ? scale * 1.85f : scale;
    }
}
