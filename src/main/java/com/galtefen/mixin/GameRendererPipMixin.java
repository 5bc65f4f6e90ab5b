package com.galtefen.mixin;

import com.galtefen.client.pip.ScopePip;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 1) Run the scope pass hook at {@code renderLevel} HEAD.
 * 2) Let {@link ScopePip#regionNarrow} replace the matrix returned by {@code getProjectionMatrix}.
 * 3) Skip {@code pick(partialTick)} while the scope pass is rendering.
 */

@Mixin(GameRenderer.class)
public abstract class GameRendererPipMixin {

    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void galtefen$scopePass(DeltaTracker delta, CallbackInfo ci) {
        // Runs before every level render, ahead of the vanilla work.
        ScopePip.beforeRenderLevel((GameRenderer) (Object) this, delta);
    }

    @Inject(method = "getProjectionMatrix", at = @At("RETURN"), cancellable = true)
    private void galtefen$pipRegionProjection(double fov, CallbackInfoReturnable<Matrix4f> cir) {
        // A null result leaves the vanilla matrix unchanged; RETURN sees the final computed value.
        Matrix4f m = ScopePip.regionNarrow(cir.getReturnValue());
        if (m != null) cir.setReturnValue(m);
    }

    // Intercept the pick during the scope pass only — see class javadoc (step 3).
    @Inject(method = "pick(F)V", at = @At("HEAD"), cancellable = true)
    private void galtefen$skipScopePassPick(float partialTick, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole pick for the scope pass; normal frames are
        // unaffected.
        if (ScopePip.isScopePass()) ci.cancel();
    }
}
