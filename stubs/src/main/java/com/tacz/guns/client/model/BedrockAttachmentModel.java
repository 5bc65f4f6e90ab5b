package com.tacz.guns.client.model;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.bedrock.BedrockPart;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Stand-in (stubs/) for TACZ's attachment model: ocular node paths (bones from the root to each
 * lens), which of them are scope oculars, and the render that stencils the oculars, then draws
 * the division (reticle) — a scope through renderOcularAndDivision, a plain sight through
 * renderDivisionOnly.
 */
public class BedrockAttachmentModel {
    protected List<List<BedrockPart>> ocularNodePaths = new ArrayList<>();
    protected List<Boolean> isScopeOcular = new ArrayList<>();
    private float scopeViewRadiusModifier = 1f;
    private final boolean scope;

    public BedrockAttachmentModel(boolean scope) { this.scope = scope; }

    /** Adds an ocular: its bone path, root first. */
    public void addOcular(List<BedrockPart> path, boolean scopeOcular) {
        ocularNodePaths.add(path);
        isScopeOcular.add(scopeOcular);
    }

    private Vector3f getBedrockPartCenter(PoseStack matrixStack, List<BedrockPart> nodePath) {
        matrixStack.pushPose();
        for (BedrockPart part : nodePath) part.translateAndRotateAndScale(matrixStack);
        Vector3f c = matrixStack.last().pose().getTranslation(new Vector3f());
        matrixStack.popPose();
        return c;
    }

    public void render(ItemStack attachment, ItemStack gun, PoseStack pose, ItemDisplayContext context, RenderType type, int light, int overlay) {
        if (scope) renderOcularAndDivision(pose, context, type, light, overlay, true);
        else renderDivisionOnly(pose, context, type, light, overlay);
    }

    /** Writes each ocular's index + 1 into the stencil, then tests against it for the division. */
    protected void renderOcularAndDivision(PoseStack pose, ItemDisplayContext context, RenderType type, int light, int overlay, boolean selective) {
        RenderSystem.stencilOp(7680, 7680, 7681); // keep, keep, replace: the oculars write their index
        for (int i = 0; i < ocularNodePaths.size(); i++) {
            RenderSystem.stencilFunc(519, i + 1, 255);
            renderPath(pose, context, ocularNodePaths.get(i), light, overlay);
        }
        RenderSystem.stencilOp(7680, 7680, 7680); // keep: the division only tests
        RenderSystem.stencilFunc(514, 1, 255);
    }

    protected void renderDivisionOnly(PoseStack pose, ItemDisplayContext context, RenderType type, int light, int overlay) {
        for (List<BedrockPart> path : ocularNodePaths) renderPath(pose, context, path, light, overlay);
    }

    private void renderPath(PoseStack pose, ItemDisplayContext context, List<BedrockPart> path, int light, int overlay) {
        pose.pushPose();
        for (int p = 0; p < path.size() - 1; p++) path.get(p).translateAndRotateAndScale(pose);
        path.get(path.size() - 1).render(pose, context, new BufferBuilder(), light, overlay);
        pose.popPose();
    }
}
