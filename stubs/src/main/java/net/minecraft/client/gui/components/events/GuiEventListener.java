package net.minecraft.client.gui.components.events;

/** Stand-in (stubs/) for Minecraft's GUI input listener. */
public interface GuiEventListener {
    default boolean mouseClicked(double x, double y, int button) { return false; }
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char c, int modifiers) { return false; }
    /**
     * These two are defaults here, whereas Minecraft leaves them abstract.
     */
    default void setFocused(boolean focused) {}
    default boolean isFocused() { return false; }
}
