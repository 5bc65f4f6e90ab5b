package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * Stand-in (stubs/) for Mojang's render state: keeps the matrices, shader, shader colour and
 * textures, stencil and masks the mod sets and reads back; draws nothing.
 */
public final class RenderSystem {
    private RenderSystem() {}

    private static Matrix4f projection = new Matrix4f();
    private static Matrix4f savedProjection = new Matrix4f();
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    private static final Matrix4f MODEL_VIEW_APPLIED = new Matrix4f();
    public static ShaderInstance shader;
    public static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    public static final int[] SHADER_TEXTURES = new int[12];
    /** Stencil function (func, ref, mask) and operation (fail, depth fail, pass) last set. */
    public static final int[] STENCIL_FUNC = new int[3];
    public static final int[] STENCIL_OP = new int[3];
    public static final boolean[] COLOR_MASK = {true, true, true, true};
    public static boolean depthMask = true;
    public static boolean depthTest = true;
    public static boolean scissor;

    /**
     * Always true here; Minecraft's checks whether the caller runs on the render thread.
     */
    public static boolean isOnRenderThread() { return true; }

    public static Matrix4f getProjectionMatrix() { return projection; }
    public static void setProjectionMatrix(Matrix4f m, VertexSorting sorting) { projection = new Matrix4f(m); }
    public static void backupProjectionMatrix() { savedProjection = projection; }
    public static void restoreProjectionMatrix() { projection = savedProjection; }
    public static Matrix4fStack getModelViewStack() { return MODEL_VIEW; }
    public static Matrix4f getModelViewMatrix() { return MODEL_VIEW_APPLIED; }
    public static void applyModelViewMatrix() { MODEL_VIEW_APPLIED.set(MODEL_VIEW); }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void setShaderTexture(int unit, int textureId) { SHADER_TEXTURES[unit] = textureId; }

    public static void stencilFunc(int func, int ref, int mask) {
        STENCIL_FUNC[0] = func;
        STENCIL_FUNC[1] = ref;
        STENCIL_FUNC[2] = mask;
    }

    public static void stencilOp(int fail, int depthFail, int pass) {
        STENCIL_OP[0] = fail;
        STENCIL_OP[1] = depthFail;
        STENCIL_OP[2] = pass;
    }

    public static void colorMask(boolean r, boolean g, boolean b, boolean a) {
        COLOR_MASK[0] = r;
        COLOR_MASK[1] = g;
        COLOR_MASK[2] = b;
        COLOR_MASK[3] = a;
    }

    public static void depthMask(boolean on) { depthMask = on; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void enableBlend() { GlStateManager._enableBlend(); }
    public static void disableBlend() { GlStateManager._disableBlend(); }
    /**
     * The blend functions do nothing here, unlike Minecraft's, which set the OpenGL blend factors.
     */
    public static void defaultBlendFunc() {}
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}
    /**
     * Only a flag; the rectangle is ignored, while Minecraft's sets the OpenGL scissor box.
     */
    public static void enableScissor(int x, int y, int w, int h) { scissor = true; }
    public static void disableScissor() { scissor = false; }
    /**
     * Clearing and texture parameters are no-ops here; Minecraft's issue the OpenGL calls.
     */
    public static void clearColor(float r, float g, float b, float a) {}
    public static void clear(int mask, boolean onOsx) {}
    public static void texParameter(int target, int name, int value) {}
}
