package com.galtefen.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.galtefen.GalteFenMod;
import com.galtefen.client.BarrelGlowStub;
import com.galtefen.client.pip.AiScope;
import com.galtefen.client.pip.LensBounds;
import com.galtefen.client.pip.ScopePip;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scope lens hooks on {@link BedrockAttachmentModel}: marks attachment rendering for
 * {@link BarrelGlowStub}, measures the ocular lens bounds via {@link LensBounds} and hands the
 * ocular indices to {@link ScopePip#drawLens}.
 */
@Mixin(value = BedrockAttachmentModel.class, remap = false)
public abstract class BedrockAttachmentModelMixin {

    /**
     * Shadowed names and types must match BedrockAttachmentModel exactly, or the mixin fails to
     * apply.
     */
    @Shadow protected List<List<BedrockPart>> ocularNodePaths;
    @Shadow protected List<Boolean> isScopeOcular;
    @Shadow private float scopeViewRadiusModifier;
    @Shadow private Vector3f getBedrockPartCenter(PoseStack matrixStack, List<BedrockPart> nodePath) {
        // The body never runs; calls are linked to the real method.
        throw new AssertionError();
    }

    /**
     * The full descriptor picks the seven-argument render overload; both hooks below depend on it.
     */
    private static final String RENDER_ATTACHMENT =
            "render(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;Lnet/minecraft/client/renderer/RenderType;II)V";

    /** Set once lens measuring has thrown; from then on the full window is rendered. */
    @Unique private static boolean galtefen$boundsFailed;

    @Inject(method = RENDER_ATTACHMENT, at = @At("HEAD"))
    private void galtefen$canGlowBegin(ItemStack attachment, ItemStack gun, PoseStack pose, ItemDisplayContext ctx,
                                      RenderType type, int light, int overlay, CallbackInfo ci) {
        // Paired with endAttachment at RETURN, which is not reached if render throws.
        BarrelGlowStub.beginAttachment(attachment);
    }

    @Inject(method = RENDER_ATTACHMENT, at = @At("RETURN"))
    private void galtefen$canGlowEnd(ItemStack attachment, ItemStack gun, PoseStack pose, ItemDisplayContext ctx,
                                    RenderType type, int light, int overlay, CallbackInfo ci) {
        BarrelGlowStub.endAttachment();
    }

    /**
     * Right after the second {@code stencilOp} in {@code renderOcularAndDivision}: collect the ocular
     * indices (only scope oculars when {@code selective}), capture the lens for {@link AiScope} if
     * needed, measure the lens bounds and draw the PiP lens.
     */
    @Inject(method = "renderOcularAndDivision",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;stencilOp(III)V",
                    ordinal = 1, shift = At.Shift.AFTER))
    private void galtefen$pipLens(PoseStack pose, ItemDisplayContext ctx, RenderType type,
                                 int light, int overlay, boolean selective, CallbackInfo ci) {
        // Ocular indices are stored 1-based.
        int[] refs = new int[Math.min(this.ocularNodePaths.size(), 127)];
        // refs holds at most 127 entries, so oculars past that are never collected. Only
        // refs[0..k) are filled.
        int k = 0;
        for (int i = 0; i < refs.length; i++) {
            // With selective, only indices flagged TRUE pass. A null flag, or an index past the
            // end of isScopeOcular, counts as non-scope.
            if (selective && !(i < this.isScopeOcular.size() && Boolean.TRUE.equals(this.isScopeOcular.get(i)))) continue;
            // Stored 1-based: ocular 0 becomes 1, so a 0 in refs marks an unfilled slot.
            refs[k++] = i + 1;
        }
        if (k > 0 && ScopePip.aiView()) {
            // Only the first collected ocular is captured, converted back to its 0-based index.
            galtefen$captureLens(pose, refs[0] - 1);
        }
        galtefen$lensBounds(pose, ctx, light, overlay, refs, k);
        // Trimmed to k entries. The array may be empty here, unlike in renderDivisionOnly, which
        // returns first.
        ScopePip.drawLens(Arrays.copyOf(refs, k));
    }

    /**
     * Measure where the lens's ocular geometry paints on screen by replaying the ocular parts into the
     * {@link LensBounds} consumer. Any failure disables measuring for the rest of the session.
     */
    @Unique
    private void galtefen$lensBounds(PoseStack pose, ItemDisplayContext ctx, int light, int overlay,
                                    int[] refs, int k) {
        // boundsFailed is static, so one failure stops measuring for every model; nothing here
        // resets it.
        if (k <= 0 || galtefen$boundsFailed || !ScopePip.wantLensBounds()) return;
        try {
            LensBounds lb = LensBounds.begin();
            for (int j = 0; j < k; j++) {
                int i = refs[j] - 1;
                if (i < 0 || i >= this.ocularNodePaths.size()) continue;
                var path = this.ocularNodePaths.get(i);
                if (path == null || path.isEmpty()) continue;
                pose.pushPose();
                try {
                    // Parent transforms are applied for every part except the last, which is
                    // rendered into the measuring consumer. push/pop restores the pose even on
                    // failure.
                    for (int p = 0; p < path.size() - 1; p++) path.get(p).translateAndRotateAndScale(pose);
                    BedrockPart part = path.get(path.size() - 1);
                    boolean prev = part.visible;
                    // Forced visible so a hidden lens part is still measured; the finally block
                    // restores the flag.
                    part.visible = true;
                    try { part.render(pose, ctx, lb, light, overlay); }
                    finally { part.visible = prev; }
                } finally {
                    pose.popPose();
                }
            }
            LensBounds.end();
        } catch (Throwable t) {
            // Catching Throwable also covers errors, so any failure during measuring lands here.
            galtefen$boundsFailed = true;
            GalteFenMod.LOGGER.error(
                    "Scope picture-in-picture: measuring the lens failed, rendering the full window", t);
        }
    }

    /**
     * Project the ocular's center and a point one lens radius to its right into normalized device
     * coordinates and hand both to {@link AiScope#captureLens}. Failures are ignored.
     */
    @Unique
    private void galtefen$captureLens(PoseStack pose, int i) {
        try {
            if (i < 0 || i >= this.ocularNodePaths.size()) return;
            Vector3f b = getBedrockPartCenter(pose, this.ocularNodePaths.get(i));
            // Worked example: b.x = 0.01 gives cx = 0.01 × 16 × 90 = 14.4.
            float cx = b.x() * 16.0f * 90.0f;
            float cy = b.y() * 16.0f * 90.0f;
            // Base radius is 80 × scopeViewRadiusModifier, then scaled by aim progress; modifier 1
            // at half aim gives 40. Without a player, the unscaled radius is used.
            float rad = 80.0f * this.scopeViewRadiusModifier;
            // Scale the radius by the current aiming progress.
            var player = Minecraft.getInstance().player;
            if (player != null) {
                float aim = IClientPlayerGunOperator.fromLocalPlayer(player)
                        .getClientAimingProgress(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));
                rad *= aim;
            }
            // Combined as projection × modelView × pose, so a point passes through the pose
            // transform first.
            Matrix4f m = new Matrix4f(RenderSystem.getProjectionMatrix());
            m.mul(RenderSystem.getModelViewMatrix());
            m.mul(pose.last().pose());
            var c = m.transform(new Vector4f(cx, cy, -90.0f, 1.0f));
            var e = m.transform(new Vector4f(cx + rad, cy, -90.0f, 1.0f));
            // A non-positive w means the point is not in front of the camera, and dividing by it
            // would give meaningless coordinates.
            if (c.w <= 0 || e.w <= 0) return;
            // Dividing by w gives normalized device coordinates; the edge point minus the center
            // gives the projected radius.
            AiScope.captureLens(
                    c.x / c.w, c.y / c.w, e.x / e.w, e.y / e.w);
        } catch (Throwable ignored) {
        }
    }

    /**
     * At the head of {@code renderDivisionOnly}: collect every non-scope ocular, measure its bounds
     * and draw the PiP lens.
     */
    @Inject(method = "renderDivisionOnly", at = @At("HEAD"))
    private void galtefen$pipSight(PoseStack pose, ItemDisplayContext ctx, RenderType type,
                                  int light, int overlay, CallbackInfo ci) {
        int[] refs = new int[Math.min(this.ocularNodePaths.size(), 127)];
        int k = 0;
        for (int i = 0; i < refs.length; i++) {
            // Inverse of the selective filter: only non-scope oculars pass, under the same null
            // and length rules.
            if (!(i < this.isScopeOcular.size() && Boolean.TRUE.equals(this.isScopeOcular.get(i)))) {
                refs[k++] = i + 1;
            }
        }
        // There is nothing to draw without a non-scope ocular, so drawLens is skipped.
        if (k == 0) return;
        galtefen$lensBounds(pose, ctx, light, overlay, refs, k);
        ScopePip.drawLens(Arrays.copyOf(refs, k));
    }
}
