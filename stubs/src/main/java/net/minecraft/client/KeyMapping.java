package net.minecraft.client;

/** Stand-in (stubs/) for Minecraft's key binding. */
public class KeyMapping {
    private final int keyCode;

    public KeyMapping(String name, int keyCode) { this.keyCode = keyCode; }

    public boolean matches(int keyCode, int scanCode) { return this.keyCode == keyCode; }
}
