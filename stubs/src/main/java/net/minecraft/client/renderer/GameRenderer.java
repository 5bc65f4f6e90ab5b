package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/**
 * Stand-in (stubs/) for Minecraft's game renderer. A level pass picks the crosshair target,
 * refreshes the light map, asks the FOV and fog events, sets the projection, culls for the
 * camera and ends with the AFTER_LEVEL stage; it draws nothing else.
 */
public class GameRenderer {
    private static final ShaderInstance POSITION = new ShaderInstance("position");
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    private final Minecraft minecraft;
    private final LightTexture lightTexture = new LightTexture();
    private boolean renderHand = true;
    /** Stand-in bookkeeping: FOV and fog of the last level pass, and how many picks ran. */
    public double lastFov;
    public float lastFogFar;
    public float[] lastFogColor = new float[3];
    public int picks;

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public static ShaderInstance getPositionShader() { return POSITION; }
    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }

    public LightTexture lightTexture() { return lightTexture; }
    public void setRenderHand(boolean renderHand) { this.renderHand = renderHand; }
    public boolean rendersHand() { return renderHand; }

    public void pick(float partialTick) { picks++; }

    public Matrix4f getProjectionMatrix(double fov) {
        var target = minecraft.getMainRenderTarget();
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) target.width / target.height, 0.05f, 256f);
    }

    public void renderLevel(DeltaTracker delta) {
        float partialTick = delta.getGameTimeDeltaPartialTick(true);
        pick(partialTick);
        lightTexture.updateLightTexture(partialTick);
        var fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(minecraft.options.fov().get(), true));
        lastFov = fov.getFOV();
        RenderSystem.setProjectionMatrix(getProjectionMatrix(lastFov), VertexSorting.DISTANCE_TO_ORIGIN);
        var player = minecraft.player;
        if (player != null) minecraft.levelRenderer.needsCullingUpdate(player.getXRot(), player.getYRot());
        var fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0f, minecraft.options.getEffectiveRenderDistance() * 16f));
        lastFogFar = fog.getFarPlaneDistance();
        var color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.6f, 0.7f, 1f));
        lastFogColor = new float[] {color.getRed(), color.getGreen(), color.getBlue()};
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL));
    }
}
