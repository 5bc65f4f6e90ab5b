package com.tacz.guns.client.model.functional;

import com.mojang.blaze3d.vertex.PoseStack;

/** Stand-in (stubs/) for TACZ's muzzle flash: its size is the gun's flash scale, stored before use. */
public final class MuzzleFlashRender {
    /** The size the last flash was drawn at (stand-in bookkeeping). */
    public static float lastDrawnScale;

    private MuzzleFlashRender() {}

    public static void render(PoseStack pose, double flashScale) {
        float scale = (float) flashScale;
        pose.pushPose();
        pose.scale(scale, scale, scale);
        lastDrawnScale = scale;
        pose.popPose();
    }
}
