package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for Minecraft's GUI drawing: draws nothing, keeps the strings and items of the frame. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;
    public final List<String> strings = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    /**
     * These three bodies are empty and draw nothing, unlike Minecraft; renderTooltip records only
     * the hover name.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texWidth, int texHeight) {}
    public void fill(int x0, int y0, int x1, int y1, int color) {}
    public void setColor(float r, float g, float b, float a) {}

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) { items.add(stack); }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) { strings.add(stack.getHoverName().getString()); }
}
