package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in (stubs/) for Minecraft's text field: typed characters are appended while it is
 * focused, editable and the filter accepts the result; backspace removes the last one; a click
 * inside focuses it.
 */
public class EditBox implements GuiEventListener, Renderable {
    private final int x, y, width, height;
    private String value = "";
    private int maxLength = 32;
    private boolean focused, editable = true, visible = true, canLoseFocus = true;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int max) { maxLength = max; }
    public void setBordered(boolean bordered) {}
    public void setHint(Component hint) {}
    public void setTextColor(int color) {}
    public void setTextColorUneditable(int color) {}
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setCanLoseFocus(boolean can) { canLoseFocus = can; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    @Override public boolean isFocused() { return focused; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!visible || !focused || !editable || value.length() >= maxLength) return false;
        // Appends at the end, with no cursor or selection, unlike Minecraft, which inserts at the
        // cursor and drops characters chat disallows.
        setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace is the only key handled, unlike Minecraft's box, which also handles delete,
        // arrows, home, end and clipboard keys.
        if (!visible || !focused || !editable || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        boolean inside = visible && mx >= x && mx < x + width && my >= y && my < y + height;
        if (inside || canLoseFocus) setFocused(inside);
        return inside;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (visible) g.strings.add(value);
    }
}
