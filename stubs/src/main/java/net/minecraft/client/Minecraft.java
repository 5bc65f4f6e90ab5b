package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;

/**
 * Stand-in (stubs/) for Minecraft's client: window, main render target, renderers, options,
 * the client level, the local player and the open screen.
 */
public class Minecraft {
    /**
     * Fixed to false here, whereas Minecraft sets it from the operating system.
     */
    public static final boolean ON_OSX = false;
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * The window and main target are a fixed 1920 by 1080; Minecraft's follow the real window.
     */
    private final Window window = new Window(1920, 1080);
    private final RenderTarget mainRenderTarget = new TextureTarget(1920, 1080, true, ON_OSX);
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /** Whether Fabulous graphics is chosen. */
    public static boolean fabulous;
    /** Frame timing: the partial tick of the frame being drawn. */
    public float partialTick = 1f;

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;

    public static Minecraft getInstance() { return INSTANCE; }
    public static boolean useShaderTransparency() { return fabulous; }

    public Window getWindow() { return window; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public DeltaTracker getTimer() { return ignoreFrozen -> partialTick; }

    /**
     * Only stores and initialises the screen; Minecraft also calls removed() on the old one and
     * shows the title screen for null with no level.
     */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
