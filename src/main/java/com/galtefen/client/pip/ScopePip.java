package com.galtefen.client.pip;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlConst;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.util.math.MathUtil;
import com.galtefen.GalteFenMod;
import com.galtefen.config.PipConfig;
import com.galtefen.mixin.LevelRendererAccessor;
import com.galtefen.mixin.LightTextureAccessor;
import com.galtefen.mixin.MinecraftAccessor;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * Renders the world into an off-screen buffer with a magnified FOV and
 * shows it inside the scope lens.
 *
 * <p>Two lens modes, chosen per frame in {@link #beforeRenderLevel}:
 * <ul>
 *   <li><b>Region mode</b> — only a centred rectangle around the lens is
 *       re-rendered. The camera projection is narrowed through
 *       {@link #regionNarrow} and the GL viewport is clamped in
 *       {@link PipTarget#bindWrite}.</li>
 *   <li><b>Cheap mode</b> — full-screen buffer plus a {@code 1/zoom}
 *       centre crop copied from the finished frame in {@link #captureCheap}.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "galtefen", value = Dist.CLIENT)
public final class ScopePip {
    /** Off-screen lens buffer. Resized whenever the main framebuffer dimensions change. */
    private static TextureTarget target;

    /** True exactly for the nested scope renderLevel call. */
    private static boolean scopePass;

    /** True for any frame where the scope view is active. */
    private static boolean activeThisFrame;

    /** True once the lens image of the current frame is complete. */
    private static boolean imageReady;

    /** Render frame counter, advanced once per outer renderLevel. */
    private static long frame;

    // Current lens magnification, following the aiming progress.
    private static float magnification = 1f;

    /** Latched on the first failure so a faulty feature never spams the log. */
    private static boolean failed;

    // True when the aimed scope is a night-vision scope: the lens is tinted
    // green and overlaid with noise and glare.
    private static boolean nightVision;

    // Night-vision scope attachment ids.
    public static final ResourceLocation NV_SCOPE = ResourceLocation.fromNamespaceAndPath("taczexpert", "scope_nv_3x");
    public static final ResourceLocation NV_VARIABLE_SCOPE = ResourceLocation.fromNamespaceAndPath("taczexpert", "scope_nv_1_5");
    private static final Set<ResourceLocation> NV_SCOPES = Set.of(NV_SCOPE, NV_VARIABLE_SCOPE);

    public static boolean isNightVisionScope(ResourceLocation id) {
        return id != null && NV_SCOPES.contains(id);
    }

    // True when the aimed scope is the thermal scope; the lens renders
    // through the thermal shader.
    public static final ResourceLocation THERMAL_SCOPE = ResourceLocation.fromNamespaceAndPath("taczexpert", "scope_thermal_3x");
    private static boolean thermal;

    // AI scope. Shares the lens buffer and draws its markers into the lens image.
    public static final ResourceLocation AI_SCOPE = ResourceLocation.fromNamespaceAndPath("taczexpert", "scope_ai_4x");
    private static boolean ai;

    /** Thermal lens shader; the thermal mode stays off while it is null. */
    public static ShaderInstance thermalShader;

    private static final ResourceLocation NV_NOISE = ResourceLocation.fromNamespaceAndPath("galtefen", "textures/misc/nv_noise.png");

    private ScopePip() {}

    /** Mod-bus hook: loads the thermal lens shader into {@link #thermalShader}. */
    @EventBusSubscriber(modid = "galtefen", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {
        @SubscribeEvent
        public static void registerShaders(RegisterShadersEvent event) throws IOException {
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    ResourceLocation.fromNamespaceAndPath("galtefen", "thermal"), DefaultVertexFormat.POSITION_TEX),
                    shader -> thermalShader = shader);
        }
    }

    /** True during the scope pass of the AI scope. */
    public static boolean aiPass() { return scopePass && ai; }
    public static boolean aiView() { return activeThisFrame && ai && !failed && !cheap; }

    /** True during the scope pass of the thermal scope. */
    public static boolean thermalPass() { return scopePass && thermal; }

    /** True during the scope pass of a night-vision scope. */
    public static boolean nightVisionPass() { return scopePass && nightVision; }

    /** True while the scope (re)render pass is in progress. */
    public static boolean isScopePass() {
        return scopePass;
    }

    /** True for the whole frame the magnified view is composited onto the lens. */
    public static boolean lensActive() {
        return activeThisFrame && !failed;
    }

    /** Crop zoom of cheap mode; 1 otherwise. */
    public static float cheapMagnification() {
        return activeThisFrame && cheap ? Math.max(1f, magnification) : 1f;
    }

    /**
     * Decide lens mode and run the second world pass if active.
     * Every target this pipeline touches is swapped back before this method returns.
     */
    public static void beforeRenderLevel(GameRenderer renderer, DeltaTracker delta) {
        // renderLevel below fires this hook again. The flag stops the nested call from starting a
        // third pass.
        if (scopePass) return;
        frame++;             // frame boundary for the bounds bookkeeping
        imageReady = false;  // set again once the lens image is complete

        activeThisFrame = shouldRun(delta);
        if (!activeThisFrame) return;

        Minecraft mc = Minecraft.getInstance();
        RenderTarget main = mc.getMainRenderTarget();
        int w = main.width;
        int h = main.height;

        if (cheap) {
            try {
                // The image itself is copied from the finished frame in captureCheap.
                ensureTarget(w, h);
            } catch (Throwable t) {
                if (!failed) GalteFenMod.LOGGER.error("Scope picture-in-picture failed, turning it off for this session", t);
                failed = true;
                activeThisFrame = false;
            }
            return;
        }

        try {
            ensureTarget(w, h);
            // In region mode each lens pixel maps 1:1 to a frame-buffer pixel, so no filtering is
            // needed.
            target.setFilterMode(GlConst.GL_NEAREST);
            target.setClearColor(0f, 0f, 0f, 1f);
            boolean region = chooseRegion(w, h);

            scopePass = true;
            ((MinecraftAccessor) mc).galtefen$setMainRenderTarget(target);
            // This must be set before bindWrite so that PipTarget clamps the viewport to the
            // region for the whole pass.
            regionActive = region;
            target.bindWrite(true);
            renderer.setRenderHand(false);              // no hand in the scope view
            refilterSections(mc);                       // keep THIS frame's culling tight, before the render
            if (nightVision || thermal) relight(renderer); // refresh the lightmap for the scope pass
            renderer.renderLevel(delta);                // regionNarrow applies only to this call
            // Cleared so that later bindWrite calls cover the full target again.
            regionActive = false;
            target.bindWrite(true);

            // Put the entity outlines into the lens image.
            compositeOutline(mc, target);
            target.bindWrite(false);

            // Force opaque alpha in the lens image.
            RenderSystem.colorMask(false, false, false, true);
            RenderSystem.clearColor(0f, 0f, 0f, 1f);
            if (region) RenderSystem.enableScissor(regionX, regionY, regionW, regionH);
            RenderSystem.clear(GlConst.GL_COLOR_BUFFER_BIT, Minecraft.ON_OSX);
            if (region) RenderSystem.disableScissor();
            RenderSystem.colorMask(true, true, true, true);

            // Draw the AI scope's markers into the lens image.
            if (ai) AiScope.drawIntoImage();
            // drawLens checks this flag, so a pass that throws before this point never shows a
            // half-built image.
            imageReady = true;
        } catch (Throwable t) {
            if (!failed) GalteFenMod.LOGGER.error("Scope picture-in-picture failed, turning it off for this session", t);
            failed = true;
            activeThisFrame = false;
        } finally {
            regionActive = false;
            renderer.setRenderHand(true);
            ((MinecraftAccessor) mc).galtefen$setMainRenderTarget(main);
            scopePass = false;
            main.bindWrite(true);                       // restore the real viewport + main target
            // Culling is redone for the real camera. This runs in finally, so it also covers a
            // pass that failed or was skipped.
            refilterSections(mc);
            // The lightmap is refreshed after the pass as well as before it, so the normal pass
            // does not reuse the scope pass's lightmap.
            if (nightVision || thermal) relight(renderer);
        }
    }

    private static void ensureTarget(int w, int h) {
        // The lens target always matches the main target's size. The outline composite skips
        // mismatched sizes.
        if (target == null) target = new PipTarget(w, h);
        else if (target.width != w || target.height != h) target.resize(w, h, Minecraft.ON_OSX);
    }

    // ============== Region-mode hooks ==============

    /** Whether the current pass renders only the lens region. */
    public static boolean regionActive() { return regionActive; }

    /** Lens region width in pixels (= frame-buffer pixels). */
    public static int regionWidth() { return regionW; }

    /** Lens region height in pixels (= frame-buffer pixels). */
    public static int regionHeight() { return regionH; }

    /** Height of the current pass in pixels — the lens region in region mode,
     *  otherwise the main target. */
    public static int passPixelHeight() {
        // Kept at least 1 so callers can divide by it.
        return regionActive ? regionH : Math.max(1, Minecraft.getInstance().getMainRenderTarget().height);
    }

    // ===== Lens-bounds bookkeeping =====

    /** Whether the gun model render should report lens bounds this frame. */
    public static boolean wantLensBounds() {
        return !failed && !scopePass && PipConfig.scopePip() && PipConfig.pipLensRegionOnly();
    }

    /** Lens extent on screen, in units of half the screen dimension. The
     *  largest report of a frame wins. */
    public static void reportLensBounds(float ax, float ay) {
        // Bounds reported from inside the scope pass would describe the magnified view, not the
        // lens on screen.
        if (scopePass) return;
        // The first report of a new frame moves the old values into prev*. Later reports in the
        // same frame keep the maximum.
        if (boundsFrame != frame) {
            // Keep the previous frame for the growth allowance,
            // then start collecting this frame from scratch.
            prevBoundsX = boundsX; prevBoundsY = boundsY; prevBoundsFrame = boundsFrame;
            boundsFrame = frame;
            boundsX = ax; boundsY = ay;
        } else {
            boundsX = Math.max(boundsX, ax);
            boundsY = Math.max(boundsY, ay);
        }
    }

    /**
     * Region mode: picks a centred rectangle around last frame's lens bounds,
     * padded by a margin, the bounds' growth since the frame before and a
     * world-space minimum, and shrinking slowly from the previous frame's size.
     * Returns false (whole target) when region mode is off or unsupported, the
     * bounds are missing or the rectangle would cover more than 85% of the screen.
     */
    private static boolean chooseRegion(int w, int h) {
        // These are the defaults for every false return: the whole target. regionFull* keep the
        // full size for regionNarrow.
        regionW = w; regionH = h; regionX = 0; regionY = 0;
        regionFullW = w; regionFullH = h;
        if (!PipConfig.pipLensRegionOnly() || w < 32 || h < 32) return false;
        // Fabulous graphics and Veil post passes read the whole target.
        if (Minecraft.useShaderTransparency()) return false;
        if (PipConfig.weaponLightVeil() && ModList.get().isLoaded("veil")) return false;
        // Needs the bounds of the previous frame.
        if (boundsFrame != frame - 1L) return false;
        float ax = boundsX, ay = boundsY;
        if (!Float.isFinite(ax) || !Float.isFinite(ay)) return false;
        // While the lens grows (aiming in), add the last growth step once more.
        if (prevBoundsFrame == boundsFrame - 1L && Float.isFinite(prevBoundsX) && Float.isFinite(prevBoundsY)) {
            ax += Math.max(0f, boundsX - prevBoundsX);
            ay += Math.max(0f, boundsY - prevBoundsY);
        }

        // Margin of 5% of the height plus 8 px: 62 px at h = 1080. The bounds are in half-screen
        // units, so ax = 0.3 on a 1920-wide target needs 288 + 62 = 350 px.
        float margin = h * 0.05f + 8f;
        float needX = ax * w * 0.5f + margin;
        float needY = ay * h * 0.5f + margin;
        Minecraft mc = Minecraft.getInstance();
        double tanHalf = Math.tan(Math.toRadians(Math.max(30, mc.options.fov().get())) * 0.5);
        double depthFar = Math.max(32.0, mc.options.getEffectiveRenderDistance() * 64.0);
        // Minimum half size derived from the view distance.
        float minHalfX, minHalfY;
        // Floor on the region's half size in pixels: 32 blocks at the far end of the view span
        // this much of the screen height. With FOV 70 (tanHalf ≈ 0.70), a render distance of 12
        // (depthFar 768) and h = 1080, that gives 32 / (768 × 0.70) × 540 ≈ 32 px.
        minHalfX = minHalfY = (float) (32.0 / (depthFar * tanHalf) * h * 0.5);
        needX = Math.max(needX, minHalfX);
        needY = Math.max(needY, minHalfY);
        // Shrink by at most 3% per frame.
        if (holdFrame == frame - 1L) {
            needX = Math.max(needX, holdX * 0.97f);
            needY = Math.max(needY, holdY * 0.97f);
        }
        // The hold is stored even if the region is rejected below, so the 3% limit still applies
        // on the next frame.
        holdX = needX;
        holdY = needY;
        holdFrame = frame;

        int rw = fit(needX, w);
        int rh = fit(needY, h);
        // A region this large saves nothing; render the whole target instead.
        if ((long) rw * rh > 0.85 * w * h) return false;
        regionW = rw;
        regionH = rh;
        // fit gave w − regionW the parity of w, so this division has no remainder.
        regionX = (w - regionW) / 2;
        regionY = (h - regionH) / 2;
        return true;
    }

    /** Pixel size covering twice {@code half} (at least 16), with the parity of
     *  {@code full} so it centres exactly, capped at the screen size. */
    private static int fit(float half, int full) {
        // Rounds up to an even size with a minimum of 16. If full − r is odd, one pixel is added,
        // so (full − r) / 2 centres exactly. For example, half 300.5 gives 602, and with full 1081
        // it gives 603.
        int r = 2 * (int) Math.ceil(Math.max(8f, half));
        if (((full - r) & 1) != 0) r++;
        return Math.min(full, r);
    }

    /**
     * The narrow projection for a region-mode scope pass: an ortho scale
     * (full frame onto the region rectangle) × the camera projection.
     * Null in whole-target mode or outside a scope pass.
     */
    public static Matrix4f regionNarrow(Matrix4f projection) {
        if (!regionActive || !scopePass || projection == null) return null;
        // The ortho matrix with near 1 and far −1 leaves depth unchanged and scales x by 1/ax and
        // y by 1/ay. With a 640-pixel region on a 1920-pixel target, ax = 1/3, so the central
        // third of clip space fills the clamped viewport and each pixel lands where a full-screen
        // render would have put it.
        float ax = (float) regionW / regionFullW;
        float ay = (float) regionH / regionFullH;
        return new Matrix4f().setOrtho(-ax, ax, -ay, ay, 1.0f, -1.0f)
                .mul(projection);
    }

    /**
     * Cheap mode copies the centre crop of the finished level image into the
     * lens target.
     */
    @SubscribeEvent
    public static void captureCheap(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        if (scopePass || !activeThisFrame || !cheap || target == null) return;
        RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
        if (main.width != target.width || main.height != target.height) return;
        try {
            GlStateManager._glBindFramebuffer(GlConst.GL_READ_FRAMEBUFFER, main.frameBufferId);
            GlStateManager._glBindFramebuffer(GlConst.GL_DRAW_FRAMEBUFFER, target.frameBufferId);
            float mag = Math.max(1f, magnification);
            int cw = Math.min(main.width, (int) Math.ceil(main.width / mag) + 4);
            int ch = Math.min(main.height, (int) Math.ceil(main.height / mag) + 4);
            int cx = (main.width - cw) / 2;
            int cy = (main.height - ch) / 2;
            GlStateManager._glBlitFrameBuffer(
                    cx, cy, cx + cw, cy + ch,
                    cx, cy, cx + cw, cy + ch,
                    GlConst.GL_COLOR_BUFFER_BIT, GlConst.GL_NEAREST);

            target.bindWrite(false);
            RenderSystem.colorMask(false, false, false, true);
            RenderSystem.clearColor(0f, 0f, 0f, 1f);
            RenderSystem.enableScissor(cx, cy, cw, ch);
            RenderSystem.clear(GlConst.GL_COLOR_BUFFER_BIT, Minecraft.ON_OSX);
            RenderSystem.disableScissor();
            RenderSystem.colorMask(true, true, true, true);
            target.setFilterMode(GlConst.GL_LINEAR);
            imageReady = true;
        } catch (Throwable t) {
            if (!failed) GalteFenMod.LOGGER.error("Scope picture-in-picture (cheap) failed, turning it off for this session", t);
            failed = true;
            activeThisFrame = false;
        } finally {
            main.bindWrite(true);
        }
    }

    /**
     * While the lens is shown, composites the entity outlines into the main
     * target before the lens is drawn, then clears the outline target.
     * Latched off on any failure.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void outlineBeforeLens(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        if (scopePass || !lensActive()) return;
        Minecraft mc = Minecraft.getInstance();
        RenderTarget main = mc.getMainRenderTarget();
        // The outline target is cleared only after its contents were composited here, so outlines
        // are never dropped.
        if (!compositeOutline(mc, main)) return;
        try {
            RenderTarget outline = mc.levelRenderer.entityTarget();
            if (outline != null) outline.clear(Minecraft.ON_OSX);
        } catch (Throwable t) {
            if (!outlineFailed) GalteFenMod.LOGGER.error("Scope picture-in-picture: clearing the outline target failed", t);
            outlineFailed = true;
        } finally {
            main.bindWrite(true);
        }
    }

    /**
     * Binds {@code into} and runs vanilla's entity outline composite onto it.
     * Returns whether the outlines were actually composited.
     */
    private static boolean compositeOutline(Minecraft mc, RenderTarget into) {
        if (outlineFailed || into == null) return false;
        if (mc.levelRenderer == null || !mc.levelRenderer.shouldShowEntityOutlines()) return false;
        RenderTarget outline = mc.levelRenderer.entityTarget();
        if (outline == null || outline.width != into.width || outline.height != into.height) return false;

        try {
            into.bindWrite(true);
            mc.levelRenderer.doEntityOutline();
            return true;
        } catch (Throwable t) {
            if (!outlineFailed) GalteFenMod.LOGGER.error("Scope picture-in-picture: outline composite failed, leaving outlines to vanilla", t);
            outlineFailed = true;
            return false;
        } finally {
            // doEntityOutline changes masks and depth state. Restoring them in finally also covers
            // a failed composite.
            RenderSystem.colorMask(true, true, true, true);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            into.bindWrite(true);
        }
    }

    // ============== Section re-filter (this frame's culling, not last frame's) =

    /**
     * The scope pass and the normal pass use different cameras. Invalidates the
     * level renderer's last camera rotation so section culling is redone for the
     * next pass, and schedules a terrain update.
     */
    private static void refilterSections(Minecraft mc) {
        if (mc.levelRenderer instanceof LevelRendererAccessor acc) {
            // NaN never equals the current rotation, so the check always fires.
            acc.galtefen$setPrevCamRotX(Double.NaN);
            acc.galtefen$setPrevCamRotY(Double.NaN);
        }
        RendererCompat.scheduleTerrainUpdate();
    }

    // ============== Eligibility / config / weapon plumbing =====================

    private static boolean shouldRun(DeltaTracker delta) {
        if (failed || !PipConfig.scopePip()) return false;
        if (RendererCompat.shaderPackActive()) return false;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return false;
        if (!mc.options.getCameraType().isFirstPerson()) return false; // third person shows no lens
        // The lens must have been drawn within the last few frames.
        if (frame - lensDrawnFrame > 3) return false;
        ItemStack stack = player.getMainHandItem();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return false;
        float aim = IClientPlayerGunOperator.fromLocalPlayer(player)
                .getClientAimingProgress(delta.getGameTimeDeltaPartialTick(false));
        float zoom = gun.getAimingZoom(stack);
        // Active only while aiming with a real magnification.
        if (aim < 0.05f || zoom <= 1.75f) return false;
        ResourceLocation sid = scopeId(gun, stack);
        if (sid == null || sid.equals(DefaultAssets.EMPTY_ATTACHMENT_ID)) return false;
        boolean isScope = TimelessAPI.getClientAttachmentIndex(sid).map(i -> i.isScope()).orElse(false);
        boolean isSightOnly = TimelessAPI.getClientAttachmentIndex(sid).map(i -> i.isSight() && !i.isScope()).orElse(false);
        // Attachments not flagged as scopes: decide from the id path, keeping
        // red-dot/holo/reflex sights off the lens path.
        if (isSightOnly || !isScope) {
            String path = sid.getPath().toLowerCase(Locale.ROOT);
            // && binds tighter than ||, so "sight" only rejects the id when "scope" is absent. An
            // id like "sight_scope" falls through to the check below.
            if (isSightOnly || path.contains("holo") || path.contains("reddot")
                    || path.contains("red_dot") || path.contains("reflex") || path.contains("rds")
                    || path.contains("dot_sight") || path.contains("sight") && !path.contains("scope")) {
                return false;
            }
            if (!isScope && !path.contains("scope") && !path.contains("acog") && !path.contains("lpvo")) {
                return false;
            }
        }
        // The magnification follows the aim progress. With zoom 4 and aim 0.5 it is 2.5; fully
        // aimed it is 4.
        magnification = 1f + (zoom - 1f) * aim; // follows the aim-in animation
        nightVision = isNightVisionScope(sid);
        // Thermal mode needs the shader to be loaded; otherwise the scope is drawn as a plain
        // lens.
        thermal = THERMAL_SCOPE.equals(sid) && thermalShader != null;
        ai = AI_SCOPE.equals(sid);
        cheap = false;
        return true;
    }

    /** Scope attachment id, falling back to the gun's built-in scope. */
    private static ResourceLocation scopeId(IGun gun, ItemStack stack) {
        ResourceLocation id = gun.getAttachmentId(stack, AttachmentType.SCOPE);
        if (id == null || id.equals(DefaultAssets.EMPTY_ATTACHMENT_ID)) {
            id = gun.getBuiltInAttachmentId(stack, AttachmentType.SCOPE);
        }
        return id;
    }

    /** Makes the light texture update again on its next use. */
    private static void relight(GameRenderer renderer) {
        if (renderer.lightTexture() instanceof LightTextureAccessor acc) {
            acc.galtefen$setUpdateLightTexture(true);
        }
    }

    // ============== FOV / fog =====================

    /** Remembers the configured FOV before other handlers change it. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void captureFov(ViewportEvent.ComputeFov event) {
        // Only FOVs that started from the configured value are recorded. Running at highest
        // priority reads them before other handlers change them.
        if (event.usedConfiguredFov()) baseFov = event.getFOV();
    }

    /**
     * The scope pass gets the magnified FOV, the normal pass the unzoomed one.
     * After the scope view ends the unzoomed FOV is held for up to 120 frames
     * until the computed FOV is back near it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFov(ViewportEvent.ComputeFov event) {
        if (!event.usedConfiguredFov()) return;
        if (activeThisFrame) {
            holdFrames = 120;
            // The outer pass is held at the base FOV, so only the lens shows the magnification.
            event.setFOV(scopePass ? MathUtil.magnificationToFov(magnification, baseFov) : baseFov);
            return;
        }
        if (holdFrames > 0) {
            // The hold ends once the computed FOV is within 0.25 degrees of the base, or after 120
            // frames.
            if (Math.abs(event.getFOV() - baseFov) < 0.25) {
                holdFrames = 0;
            } else {
                holdFrames--;
                event.setFOV(baseFov);
            }
        }
    }

    /** The thermal pass pushes the fog out of sight. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void thermalFog(ViewportEvent.RenderFog event) {
        if (!thermalPass()) return;
        // Both planes sit at 1000 and beyond, so fog never reaches the scene. Cancelling the event
        // makes the changed distances take effect.
        event.setNearPlaneDistance(1000f);
        event.setFarPlaneDistance(1001f);
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void thermalFogColor(ViewportEvent.ComputeFogColor event) {
        if (!thermalPass()) return;
        // Black fog colour for the thermal pass.
        event.setRed(0f);
        event.setGreen(0f);
        event.setBlue(0f);
    }

    // ============== Lens drawing =====================

    /** AI scope screen look: tint, flicker, scanlines and a moving bright band. */
    private static void paintCrt() {
        Minecraft mc = Minecraft.getInstance();
        int h = Math.max(1, mc.getWindow().getHeight());
        float px = 1f / h;
        long t = System.currentTimeMillis();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        BufferBuilder b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        crtRect(b, 0f, 1f, 0.3f, 0.75f, 0.95f, 0.07f);
        float flicker = 0.015f + 0.02f * ThreadLocalRandom.current().nextFloat();
        crtRect(b, 0f, 1f, 0f, 0f, 0f, flicker);
        // One-pixel dark line every third window row; px converts rows to unit space.
        for (int y = 0; y < h; y += 3) {
            crtRect(b, y * px, (y + 1) * px, 0f, 0.02f, 0.04f, 0.22f);
        }
        // The bright band sweeps from top to bottom every 4200 ms; 2100 ms in, it sits at 0.5.
        float band = 1f - t % 4200L / 4200f;
        for (int i = 0; i < 6; i++) {
            float y0 = band - 0.012f * (i + 1);
            float y1 = band - 0.012f * i;
            // Six 0.012-high strips with alpha falling from 0.035 to about 0.006 trail the band.
            crtRect(b, y0, y1, 0.75f, 0.95f, 1f, 0.035f * (1f - i / 6f));
        }
        BufferUploader.drawWithShader(b.buildOrThrow());
        RenderSystem.disableBlend();
    }

    /** Full-width coloured stripe in the unit ortho space. */
    private static void crtRect(BufferBuilder b, float y0, float y1, float r, float g, float bl, float a) {
        b.addVertex(0f, y0, 0f).setColor(r, g, bl, a);
        b.addVertex(1f, y0, 0f).setColor(r, g, bl, a);
        b.addVertex(1f, y1, 0f).setColor(r, g, bl, a);
        b.addVertex(0f, y1, 0f).setColor(r, g, bl, a);
    }

    /** Full-screen textured quad in the unit ortho space. */
    private static void quad(float u0, float v0, float u1, float v1) {
        BufferBuilder b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        b.addVertex(0f, 0f, 0f).setUv(u0, v0);
        b.addVertex(1f, 0f, 0f).setUv(u1, v0);
        b.addVertex(1f, 1f, 0f).setUv(u1, v1);
        b.addVertex(0f, 1f, 0f).setUv(u0, v1);
        BufferUploader.drawWithShader(b.buildOrThrow());
    }

    /**
     * Paints the lens image through the stencil: once where the stencil value is
     * below 127 and once for each ocular reference value.
     */
    public static void drawLens(int[] ocularRefs) {
        if (scopePass) return;
        lensDrawnFrame = frame;
        if (!activeThisFrame || !imageReady || target == null) return;
        // The lens draws only test the stencil and never change it.
        RenderSystem.stencilOp(7680, 7680, 7680); // GL_KEEP
        RenderSystem.backupProjectionMatrix();
        // The unit ortho space lets every quad span the screen with 0..1 coordinates.
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0f, 1f, 0f, 1f, -1f, 1f),
                VertexSorting.ORTHOGRAPHIC_Z);
        Matrix4fStack mv = RenderSystem.getModelViewStack();
        mv.pushMatrix();
        mv.identity();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.colorMask(true, true, true, true);
        // One noise offset for every lens draw of this frame.
        ThreadLocalRandom r = ThreadLocalRandom.current();
        float ou = r.nextFloat();
        float ov = r.nextFloat();
        if (nightVision) updateGlare();
        // GL_LESS passes when the reference is less than the stored value, so this draws where the
        // stencil holds a value above 127.
        RenderSystem.stencilFunc(513, 127, 255); // GL_LESS
        paintLens(ou, ov);
        for (int ref : ocularRefs) {
            RenderSystem.stencilFunc(514, ref, 255); // GL_EQUAL
            paintLens(ou, ov);
        }
        if (ai) {
            // The CRT overlay uses the same stencil areas as the lens image.
            RenderSystem.stencilFunc(513, 127, 255);
            paintCrt();
            for (int ref : ocularRefs) {
                RenderSystem.stencilFunc(514, ref, 255);
                paintCrt();
            }
        }
        // Resets the shader colour left by the lens and CRT draws.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        mv.popMatrix();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.restoreProjectionMatrix();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    private static void paintLens(float ou, float ov) {
        // Resync the cached blend state before turning blending off.
        GlStateManager._enableBlend();
        GlStateManager._disableBlend();
        if (thermal && thermalShader != null) {
            RenderSystem.setShader(() -> thermalShader);
            // The thermal shader reads lens colour from unit 0 and lens depth from unit 1.
            RenderSystem.setShaderTexture(0, target.getColorTextureId());
            RenderSystem.setShaderTexture(1, target.getDepthTextureId());
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            quad(0f, 0f, 1f, 1f);
            RenderSystem.enableBlend();
            // Additive blending: the noise only brightens the image.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            AbstractTexture noise = Minecraft.getInstance().getTextureManager().getTexture(NV_NOISE);
            noise.bind();
            // GL_TEXTURE_2D wrap S/T = GL_REPEAT
            RenderSystem.texParameter(3553, 10242, 10497);
            RenderSystem.texParameter(3553, 10243, 10497);
            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            RenderSystem.setShaderTexture(0, noise.getId());
            RenderSystem.setShaderColor(1f, 1f, 1f, 0.07f);
            Minecraft mc = Minecraft.getInstance();
            // The noise repeats once per 256 window pixels, about 7.5 times across a 1920-pixel
            // window.
            float su = mc.getWindow().getWidth() / 256f;
            float sv = mc.getWindow().getHeight() / 256f;
            quad(ou, ov, ou + su, ov + sv);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            // Unit 1 is unbound so the depth texture does not stay attached to later draws.
            RenderSystem.setShaderTexture(1, 0);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            return;
        }
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, target.getColorTextureId());
        if (nightVision) {
            // The shader colour multiplies the lens image, tinting it green.
            RenderSystem.setShaderColor(0.42f, 1f, 0.48f, 1f);
        } else {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
        if (cheap) {
            // Cheap mode shows only the centre crop, stretched over the lens.
            float r = 0.5f / Math.max(1f, magnification);
            quad(0.5f - r, 0.5f - r, 0.5f + r, 0.5f + r);
        } else {
            quad(0f, 0f, 1f, 1f);
        }
        if (nightVision) {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            AbstractTexture noise = Minecraft.getInstance().getTextureManager().getTexture(NV_NOISE);
            noise.bind();
            // GL_TEXTURE_2D wrap S/T = GL_REPEAT
            RenderSystem.texParameter(3553, 10242, 10497);
            RenderSystem.texParameter(3553, 10243, 10497);
            RenderSystem.setShaderTexture(0, noise.getId());
            RenderSystem.setShaderColor(0.35f, 1f, 0.4f, 0.22f);
            Minecraft mc = Minecraft.getInstance();
            float su = mc.getWindow().getWidth() / 256f;
            float sv = mc.getWindow().getHeight() / 256f;
            quad(ou, ov, ou + su, ov + sv);
            if (glare > 0.01f) {
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShader(GameRenderer::getPositionShader);
                // Glare alpha reaches at most 0.85.
                RenderSystem.setShaderColor(0.55f, 1f, 0.55f, glare * 0.85f);
                solidQuad();
            }
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** Night-vision glare: eases towards the sky/block light at the player's eyes, once per frame. */
    private static void updateGlare() {
        if (glareFrame == frame) return;
        glareFrame = frame;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        BlockPos eye = BlockPos.containing(mc.player.getEyePosition());
        // Sky darkness is mapped to 0..1: 0.2 gives 0 and 1.0 gives 1.
        float daylight = Math.max(0f, Math.min(1f, (mc.level.getSkyDarken(1f) - 0.2f) / 0.8f));
        float sky = mc.level.getBrightness(LightLayer.SKY, eye) / 15f * daylight;
        // Block light counts at 70%, so full block light alone gives 0.7.
        float block = mc.level.getBrightness(LightLayer.BLOCK, eye) / 15f * 0.7f;
        float light = Math.max(sky, block);
        // Light from 0.3 to 0.8 maps to 0..1. Light 0.55 gives t = 0.5 and want = 0.5, and glare
        // moves 8% of the way there each frame.
        float t = Math.min(1f, Math.max(0f, (light - 0.3f) / 0.5f));
        float want = t * t * (3f - 2f * t); // smoothstep
        glare += (want - glare) * 0.08f;
    }

    /** Full-screen untextured quad in the unit ortho space. */
    private static void solidQuad() {
        BufferBuilder b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        b.addVertex(0f, 0f, 0f);
        b.addVertex(1f, 0f, 0f);
        b.addVertex(1f, 1f, 0f);
        b.addVertex(0f, 1f, 0f);
        BufferUploader.drawWithShader(b.buildOrThrow());
    }

    /**
     * −100 makes the three-frame check fail until drawLens has run.
     */
    private static long lensDrawnFrame = -100;

    // Configured FOV captured before other FOV handlers.
    private static double baseFov = 70;

    private static boolean regionActive;
    private static int regionX;
    private static int regionY;
    private static int regionW;
    private static int regionH;
    private static int regionFullW;
    private static int regionFullH;
    private static float boundsX;
    private static float boundsY;
    private static float prevBoundsX;
    private static float prevBoundsY;
    /**
     * −100 means no bounds have been reported yet.
     */
    private static long boundsFrame = -100;
    private static long prevBoundsFrame = -100;
    private static float holdX;
    private static float holdY;
    private static long holdFrame = -100;
    private static boolean cheap;
    private static boolean outlineFailed;
    private static int holdFrames;
    // Night-vision glare strength, 0..1.
    private static float glare;
    private static long glareFrame = -1;

    /** Lens target; in region mode every viewport it sets is clamped to the region. */
    private static final class PipTarget extends TextureTarget {
        PipTarget(int w, int h) {
            // Created with a depth buffer; the thermal shader samples its depth texture.
            super(w, h, true, Minecraft.ON_OSX);
        }

        @Override
        public void bindWrite(boolean setViewport) {
            // Clamping applies only on the render thread. In region mode the requested setViewport
            // is ignored and the region viewport is always applied.
            if (regionActive && RenderSystem.isOnRenderThread()) {
                super.bindWrite(false);
                GlStateManager._viewport(regionX, regionY, regionW, regionH);
            } else {
                super.bindWrite(setViewport);
            }
        }
    }
}
