package net.minecraft.client.gui;

/** Stand-in (stubs/) for Minecraft's font: every character is 6 pixels wide. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.length() * 6 <= maxWidth ? text : text.substring(0, maxWidth / 6);
    }
}
