package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in (stubs/) for Minecraft's drawable widget. */
public interface Renderable {
    void render(GuiGraphics g, int mouseX, int mouseY, float partialTick);
}
