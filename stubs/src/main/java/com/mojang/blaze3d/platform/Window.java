package com.mojang.blaze3d.platform;

/** Stand-in (stubs/) for Mojang's game window: its pixel size. */
public class Window {
    private int width;
    private int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getGuiScaledWidth() { return width / 2; }
    public int getGuiScaledHeight() { return height / 2; }
}
