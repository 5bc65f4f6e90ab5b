package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/**
 * Stand-in (stubs/) for Minecraft's game renderer. A level pass picks the crosshair target,
 * refreshes the light map, asks the FOV and fog events, sets the projection, culls for the
 * camera, draws the block entities and the held gun (TACZ's first-person renderer: the scope's
 * attachment model) and ends with the AFTER_LEVEL stage. Each pass is noted in {@link #passes}.
 */
public class GameRenderer {
    /**
     * These are named only and load no shader program, unlike Minecraft's core shaders.
     */
    private static final ShaderInstance POSITION = new ShaderInstance("position");
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    /** One level pass as drawn: its FOV, viewport, fog far plane and fog colour. */
    public record Pass(double fov, int[] viewport, float fogFar, float[] fogColor) {}

    private final Minecraft minecraft;
    private final LightTexture lightTexture = new LightTexture();
    private boolean renderHand = true;
    public final List<Pass> passes = new ArrayList<>();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public static ShaderInstance getPositionShader() { return POSITION; }
    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }

    public LightTexture lightTexture() { return lightTexture; }
    public void setRenderHand(boolean renderHand) { this.renderHand = renderHand; }

    /**
     * Finds nothing in this stub; Minecraft sets the hit result under the crosshair here.
     */
    public void pick(float partialTick) {}

    public Matrix4f getProjectionMatrix(double fov) {
        var target = minecraft.getMainRenderTarget();
        // The far plane is fixed at 256 here, while Minecraft derives it from the render distance.
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) target.width / target.height, 0.05f, 256f);
    }

    public void renderLevel(DeltaTracker delta) {
        float partialTick = delta.getGameTimeDeltaPartialTick(true);
        pick(partialTick);
        lightTexture.updateLightTexture(partialTick);
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(minecraft.options.fov().get(), true)).getFOV();
        RenderSystem.setProjectionMatrix(getProjectionMatrix(fov), VertexSorting.DISTANCE_TO_ORIGIN);
        var player = minecraft.player;
        if (player != null) minecraft.levelRenderer.needsCullingUpdate(player.getXRot(), player.getYRot());
        var fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0f, minecraft.options.getEffectiveRenderDistance() * 16f));
        // The base fog colour is fixed here; Minecraft computes it from the sky and biome.
        var color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.6f, 0.7f, 1f));
        passes.add(new Pass(fov, GlStateManager.VIEWPORT.clone(), fog.getFarPlaneDistance(),
                new float[] {color.getRed(), color.getGreen(), color.getBlue()}));
        PoseStack pose = new PoseStack();
        var buffers = minecraft.renderBuffers().bufferSource();
        if (minecraft.level != null) minecraft.levelRenderer.renderBlockEntities(minecraft.level, pose, buffers, partialTick);
        // Draws only the scope's attachment model, where Minecraft draws the hand and the whole
        // held item.
        if (renderHand && player != null) renderHeldGun(player.getMainHandItem(), pose);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL));
    }

    /** The held gun's scope, attached or built in, drawn through its attachment model. */
    private void renderHeldGun(ItemStack stack, PoseStack pose) {
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return;
        ResourceLocation attached = gun.getAttachmentId(stack, AttachmentType.SCOPE);
        ResourceLocation scope = DefaultAssets.isEmptyAttachmentId(attached) ? gun.getBuiltInAttachmentId(stack, AttachmentType.SCOPE) : attached;
        TimelessAPI.getClientAttachmentIndex(scope).ifPresent(index -> index.getAttachmentModel().render(ItemStack.EMPTY, stack, pose,
                ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, RenderType.entityCutoutNoCull(scope), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY));
    }
}
