package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Stand-in (stubs/) for Minecraft's level renderer: the camera rotation culling last ran for,
 * the outline target, and the block entities drawn through their registered renderers.
 */
public class LevelRenderer {
    private double prevCamRotX;
    private double prevCamRotY;
    private final RenderTarget entityTarget = new TextureTarget(1920, 1080, true, false);
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    public boolean showOutlines;

    /** Whether section culling must be redone for the given camera rotation. */
    public boolean needsCullingUpdate(double rotX, double rotY) {
        boolean changed = Double.compare(prevCamRotX, rotX) != 0 || Double.compare(prevCamRotY, rotY) != 0;
        prevCamRotX = rotX;
        prevCamRotY = rotY;
        return changed;
    }

    public RenderTarget entityTarget() { return entityTarget; }
    public boolean shouldShowEntityOutlines() { return showOutlines; }
    public void doEntityOutline() {}

    /** Each block entity at its position, through the renderer its type registered, baked once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderBlockEntities(Level level, PoseStack pose, MultiBufferSource buffers, float partialTick) {
        for (BlockEntity be : level.blockEntities()) {
            BlockEntityRendererProvider<?> provider = EntityRenderersEvent.BLOCK_ENTITY_RENDERERS.get(be.getType());
            if (provider == null) continue;
            BlockEntityRenderer renderer = renderers.computeIfAbsent(be.getType(), t -> provider.create(new BlockEntityRendererProvider.Context()));
            pose.pushPose();
            pose.translate(be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ());
            renderer.render(be, partialTick, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
    }
}
