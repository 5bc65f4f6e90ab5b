/*
 * Client screen for an ammo press station. It lists the recipes of one category, taken from
 * TaczRecipeBridge and narrowed by a search text, in a scrollable 7×6 grid. Selecting a recipe
 * shows its name, a 3D preview that follows the mouse, and material costs scaled by an amount box,
 * plus a press button that checks things locally before sending a StationCraftPacket. The fields
 * visible, selected, scrollIndex, category and filter are shared by every handler, and refresh()
 * rebuilds visible and clamps the indices after each category or filter change. renderBg draws
 * panels, grid, details and progress, and render then draws tooltips over them.
 */
package com.galtefen.client.screen;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.galtefen.network.ModNetwork;
import com.galtefen.network.StationCraftPacket;
import com.galtefen.recipe.StationCrafter;
import com.galtefen.recipe.StationRecipe;
import com.galtefen.recipe.TaczRecipeBridge;
import com.galtefen.station.AmmoPressMenu;
import com.galtefen.station.StationCraftingLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import org.lwjgl.glfw.GLFW;

public class AmmoPressScreen extends AbstractContainerScreen<AmmoPressMenu> {
    /**
     * Tab icons, each drawn as a whole 16×16 texture over its tab frame.
     */
    private static final ResourceLocation ICON_AMMO = ResourceLocation.fromNamespaceAndPath("galtefen", "textures/gui/icon_ammo.png");
    private static final ResourceLocation ICON_MAG = ResourceLocation.fromNamespaceAndPath("galtefen", "textures/gui/icon_magazine.png");
    private static final ResourceLocation ICON_GRENADE = ResourceLocation.fromNamespaceAndPath("galtefen", "textures/gui/icon_grenade.png");
    /**
     * Sheet holding the panels, slot frames, tabs, button, scrollbar and progress bar; every blit
     * from it passes TEX_W and TEX_H as the sheet size, so the u/v values are plain pixel offsets.
     */
    private static final ResourceLocation GUI_TEX =
            ResourceLocation.fromNamespaceAndPath("galtefen", "textures/gui/workshop_sheet.png");
    private static final ResourceLocation AMMO_TEX =
            ResourceLocation.fromNamespaceAndPath("galtefen", "textures/gui/ammosheet.png");
    private static final int TEX_W = 480;
    private static final int TEX_H = 370;

    /**
     * Each page shows 7×6 = 42 recipes; cells step by CELL = 23 while frames and hit areas use
     * SLOT = 22, which leaves a 1 px gap between cells.
     */
    private static final int GRID_COLS = 7;
    private static final int GRID_ROWS = 6;
    private static final int CELL = 23;
    private static final int SLOT = 22;

    /**
     * Offset of the top-left cell from leftPos/topPos; render, renderBg and mouseClicked all use
     * it, so hover, drawing and clicks line up.
     */
    private static final int GRID_X = 12;
    private static final int GRID_Y = 52;

    /**
     * Press button rectangle, used both to draw the button and to hit-test clicks.
     */
    private static final int CRAFT_X = 211;
    private static final int CRAFT_Y = 179;
    private static final int CRAFT_W = 53;
    private static final int CRAFT_H = 17;

    /**
     * Bounds of the amount box; the click area in mouseClicked is padded beyond them.
     */
    private static final int AMT_X = 267;
    private static final int AMT_Y = 183;
    private static final int AMT_W = 30;
    private static final int AMT_H = 11;

    /**
     * Material icons sit in one row, MAT_STEP px apart, and at most seven are drawn or hit-tested.
     */
    private static final int MAT_X = 210;
    private static final int MAT_Y = 122;
    private static final int MAT_STEP = 20;

    /**
     * Point the 3D preview is centred on and the reference for its mouse-driven rotation.
     */
    private static final int PREVIEW_X = 300;
    private static final int PREVIEW_Y = 55;

    /**
     * Recipes of the current category that pass the filter, in the bridge's order; selected and
     * scrollIndex both index into this list.
     */
    private final List<StationRecipe> visible = new ArrayList<>();
    /**
     * -1 means no selection; every use also guards against selected >= visible.size().
     */
    private int selected = -1;
    /**
     * Index of the first recipe on screen. Scrolling moves it by whole rows and clamps it to
     * maxScroll, so it stays a multiple of GRID_COLS.
     */
    private int scrollIndex = 0;
    private EditBox search;
    private EditBox quantity;
    private StationRecipe.Category category = StationRecipe.Category.AMMO;
    /**
     * Trimmed, lower-cased search text; empty matches every recipe.
     */
    private String filter = "";

    public AmmoPressScreen(AmmoPressMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 402;
        this.imageHeight = 240;
        // Pushing the vanilla labels far below the 240 px panel hides them; renderBg draws its own
        // title.
        this.inventoryLabelY = 10000;
        this.titleLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again whenever the screen is resized, so the list is rebuilt here from the
        // current level's recipes.
        refresh();

        search = new EditBox(font, leftPos + 15, topPos + 32, 84, 13, Component.literal("Search"));
        search.setMaxLength(50);
        search.setBordered(false);
        search.setHint(Component.literal("Search Ammo..."));
        search.setTextColor(0xFFFFFF);
        // Each edit resets the selection and scroll, because the old indices would point at
        // different recipes in the new list.
        search.setResponder(s -> {
            // For example, "  FMJ " becomes "fmj".
            filter = s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
            selected = -1;
            scrollIndex = 0;
            refresh();
        });
        addRenderableWidget(search);
        quantity = new EditBox(font, leftPos + AMT_X, topPos + AMT_Y, AMT_W, AMT_H, Component.literal("Amt"));
        quantity.setMaxLength(3);
        quantity.setBordered(false);
        quantity.setValue("1");
        quantity.setTextColor(0xFFFFFF);
        quantity.setTextColorUneditable(0xA0A0A0);
        // Accepts up to three digits. Empty is allowed so the box can be cleared, and
        // parseQuantity reads empty as 1.
        quantity.setFilter(s -> {
            if (s == null || s.isEmpty()) return true;
            if (s.length() > 3) return false;
            for (int i = 0; i < s.length(); i++)
                if (!Character.isDigit(s.charAt(i))) return false;
            return true;
        });
        quantity.setEditable(true);
        // Hidden until a recipe is selected; containerTick keeps its visibility in step with the
        // selection.
        quantity.setVisible(false);
        quantity.setCanLoseFocus(true);
        addRenderableWidget(quantity);
        refresh();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        boolean show = selected >= 0 && selected < visible.size();
        if (quantity != null) {
            quantity.setVisible(show);
            // Focus is dropped when the box hides, so the hidden box does not keep taking keys and
            // characters.
            if (!show && quantity.isFocused()) quantity.setFocused(false);
        }
    }
    private void refresh() {
        visible.clear();
        // With no level there are no recipes to read, so the list stays empty.
        if (minecraft == null || minecraft.level == null) return;
        for (StationRecipe r : TaczRecipeBridge.filter(minecraft.level, category)) {
            // The id path is also searched, so a filter like "9mm" matches a recipe whose id path
            // contains it even when the display name does not.
            if (filter.isEmpty() || r.displayName().toLowerCase(Locale.ROOT).contains(filter) || r.id().getPath().contains(filter)) {
                visible.add(r);
            }
        }
        // If the list shrank under the selection, the last entry is selected instead; the
        // responders already set -1 before calling here, so this mainly applies when init rebuilds
        // the list.
        if (selected >= visible.size()) selected = visible.isEmpty() ? -1 : visible.size() - 1;
        // The count is rounded up to full rows. With 45 recipes, total = 49 and maxScroll = 49 −
        // 42 = 7, which gives one row of scrolling.
        int total = Math.max(0, ((visible.size() + GRID_COLS - 1) / GRID_COLS) * GRID_COLS);
        int maxScroll = Math.max(0, total - GRID_COLS * GRID_ROWS);
        if (scrollIndex > maxScroll) scrollIndex = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Background and renderBg come first, then slots and widgets via super, then vanilla slot
        // tooltips, and finally the recipe and material tooltips on top.
        renderBackground(g, mouseX, mouseY, partial);
        super.render(g, mouseX, mouseY, partial);
        renderTooltip(g, mouseX, mouseY);
        for (int y = 0; y < GRID_ROWS; y++) {
            for (int x = 0; x < GRID_COLS; x++) {
                int idx = scrollIndex + y * GRID_COLS + x;
                if (idx >= visible.size()) continue;
                int px = leftPos + GRID_X + x * CELL;
                int py = topPos + GRID_Y + y * CELL;
                if (mouseX >= px && mouseX < px + SLOT && mouseY >= py && mouseY < py + SLOT) {
                    g.renderTooltip(font, visible.get(idx).result(), mouseX, mouseY);
                    // Returning after the first tooltip shows at most one custom tooltip, and grid
                    // hover wins over material hover.
                    return;
                }
            }
        }
        if (selected >= 0 && selected < visible.size()) {
            int c = 0;
            // Only the first seven materials get hover areas, the same ones renderBg draws.
            for (StationRecipe.Material mat : visible.get(selected).materials()) {
                int mx = leftPos + MAT_X + c * MAT_STEP;
                int my = topPos + MAT_Y;
                if (mouseX >= mx && mouseX < mx + 16 && mouseY >= my && mouseY < my + 16) {
                    ItemStack sample = first(mat.ingredient());
                    if (!sample.isEmpty()) g.renderTooltip(font, sample, mouseX, mouseY);
                    return;
                }
                if (++c >= 7) break;
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {

        // Left panel, right panel and output strip are each copied from the same position on the
        // sheet as on screen, so sheet coordinates match the layout.
        g.blit(GUI_TEX, leftPos, topPos, 0, 0, 192, 210, TEX_W, TEX_H);
        g.blit(GUI_TEX, leftPos + 200, topPos + 20, 200, 20, 202, 190, TEX_W, TEX_H);
        g.blit(GUI_TEX, leftPos, topPos + 213, 0, 213, 241, 27, TEX_W, TEX_H);
        PoseStack outPose = g.pose();
        outPose.pushPose();
        // The "Output" label is drawn at 0.8 scale inside its own pushed pose, so the scale does
        // not leak into later draws.
        outPose.translate(leftPos + 5, topPos + 227, 0);
        outPose.scale(0.8f, 0.8f, 1f);
        g.drawString(font, "Output", 0, 0, 0xC0C0C0, false);
        outPose.popPose();
        g.drawString(font, "AMMO PRESS", leftPos + 11, topPos + 5, 0x8FC5E3, false);

        // Tabs sit 23 px apart; mouseClicked tests the same 19×20 rectangles.
        drawCategoryIcon(g, leftPos + 92, topPos + 29, category == StationRecipe.Category.AMMO, ICON_AMMO);
        drawCategoryIcon(g, leftPos + 115, topPos + 29, category == StationRecipe.Category.MAGAZINE, ICON_MAG);
        drawCategoryIcon(g, leftPos + 138, topPos + 29, category == StationRecipe.Category.GRENADE, ICON_GRENADE);
        g.drawString(font, "Results: " + visible.size(), leftPos + 12, topPos + 191, 0xFFFFFF, false);
        // Thumb height is the visible share of the list within the 138 px track, with a minimum of
        // 12. With 84 recipes, 42/84 gives 69 px; with 42 or fewer, min(1.0) fills the whole
        // track.
        int barH = Math.max(12, (int) (138 * Math.min(1.0, GRID_COLS * GRID_ROWS / (double) Math.max(1, visible.size()))));
        int total = Math.max(0, ((visible.size() + GRID_COLS - 1) / GRID_COLS) * GRID_COLS);
        int maxScroll = Math.max(0, total - GRID_COLS * GRID_ROWS);
        // With 84 recipes, maxScroll is 42; at scrollIndex 21, prog is 0.5, so the thumb sits (138
        // − 69) × 0.5 = 34 px down.
        double prog = maxScroll > 0 ? (double) scrollIndex / maxScroll : 0.0;
        int barOff = (int) ((138 - barH) * prog);
        g.blit(GUI_TEX, leftPos + 176, topPos + GRID_Y + barOff, 412, 54, 6, barH, TEX_W, TEX_H);
        for (int y = 0; y < GRID_ROWS; y++) {
            for (int x = 0; x < GRID_COLS; x++) {
                int idx = scrollIndex + y * GRID_COLS + x;
                int px = leftPos + GRID_X + x * CELL;
                int py = topPos + GRID_Y + y * CELL;
                // Cells past the end of the list still get an empty frame, so the grid always
                // looks full.
                if (idx >= visible.size()) {
                    g.blit(GUI_TEX, px, py, 75, 262, SLOT, SLOT, TEX_W, TEX_H);
                    continue;
                }
                boolean isSel = idx == selected;
                boolean hover = mouseX >= px && mouseX < px + SLOT && mouseY >= py && mouseY < py + SLOT;
                // Frame variants sit at u = 53 (selected), 97 (hovered) and 75 (plain); selection
                // takes precedence over hover.
                if (isSel) {
                    g.blit(GUI_TEX, px, py, 53, 262, SLOT, SLOT, TEX_W, TEX_H);
                } else if (hover) {
                    g.blit(GUI_TEX, px, py, 97, 262, SLOT, SLOT, TEX_W, TEX_H);
                } else {
                    g.blit(GUI_TEX, px, py, 75, 262, SLOT, SLOT, TEX_W, TEX_H);
                }
                // The +3 offset centres the 16 px item in the 22 px frame.
                g.renderItem(visible.get(idx).result(), px + 3, py + 3);
            }
        }

        if (selected >= 0 && selected < visible.size()) {
            StationRecipe r = visible.get(selected);
            // Long names are cut to 170 px so they stay inside the right panel.
            g.drawString(font, font.plainSubstrByWidth(r.displayName(), 170), leftPos + 214, topPos + 31, 0xFDF17C, false);
            renderPreview(g, r.result(), leftPos + PREVIEW_X, topPos + PREVIEW_Y, mouseX, mouseY);
            int qty = parseQuantity();
            g.drawString(font, "Materials", leftPos + 210, topPos + 110, 0x8FC5E3, false);
            int c = 0;
            for (StationRecipe.Material mat : r.materials()) {
                int mx = leftPos + MAT_X + c * MAT_STEP;
                int my = topPos + MAT_Y;
                ItemStack sample = first(mat.ingredient());
                // Cost scales with the amount box: 4 per craft with Amt 10 shows "x40".
                int need = mat.count() * qty;
                // Each material is checked on its own against the whole inventory; a shortfall
                // turns its backdrop and label red.
                boolean has = minecraft != null && minecraft.player != null
                        && count(minecraft.player.getInventory(), mat.ingredient()) >= need;
                g.fill(mx - 1, my - 1, mx + 17, my + 17, has ? 0x80404040 : 0x80602020);
                if (!sample.isEmpty()) g.renderItem(sample, mx, my);
                String cost = "x" + need;
                PoseStack pose = g.pose();
                pose.pushPose();
                // The cost is centred under the icon by moving to the icon's middle, scaling to
                // 0.7 and shifting left by half the text width in scaled units.
                pose.translate(mx + 8, my + 18, 0);
                pose.scale(0.7f, 0.7f, 1f);
                int cw = font.width(cost);
                g.drawString(font, cost, -cw / 2, 0, has ? 0x97E394 : 0xA95E5F, false);
                pose.popPose();
                if (++c >= 7) break;
            }
            var be = menu.getBlockEntity();
            boolean busy = be != null && be.isCrafting();
            // Only decides the label colour; mouseClicked repeats every check before sending.
            boolean can = !busy && minecraft != null && minecraft.player != null
                    && StationCrafter.canCraft(minecraft.player.getInventory(), r, parseQuantity());
            g.blit(GUI_TEX, leftPos + CRAFT_X, topPos + CRAFT_Y, 0, 240, CRAFT_W, CRAFT_H, TEX_W, TEX_H);
            // The amount box background reuses the button texture, cut to 36 px wide.
            g.blit(GUI_TEX, leftPos + CRAFT_X + 55, topPos + CRAFT_Y, 0, 240, 36, CRAFT_H, TEX_W, TEX_H);
            g.drawString(font, "Amt", leftPos + AMT_X + 1, topPos + AMT_Y - 12, 0xDADADA, false);
            g.drawString(font, busy ? "..." : "PRESS", leftPos + 222, topPos + 184,
                    can ? 0xFFFFFF : 0xB06061, false);
        }
        // Progress is drawn whenever the station is crafting, even with no recipe selected.
        var be = menu.getBlockEntity();
        if (be != null && be.isCrafting()) {
            double p = be.getProgress();
            g.blit(GUI_TEX, leftPos + 304, topPos + 185, 53, 240, 81, 11, TEX_W, TEX_H);
            // The fill width is 81 × progress, so a progress of 0.25 fills 20 px.
            g.blit(GUI_TEX, leftPos + 304, topPos + 185, 53, 251, (int) (81 * p), 11, TEX_W, TEX_H);
            g.drawString(font, "Progress", leftPos + 326, topPos + 175, 0xFFFFFF, false);
        }
    }

    private void renderPreview(GuiGraphics g, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        if (stack.isEmpty() || minecraft == null) return;
        // Records whether a pose push is still outstanding, so the catch block knows whether it
        // must pop it.
        boolean pushed = false;
        try {
            PoseStack pose = g.pose();
            pose.pushPose();
            pushed = true;
            pose.translate(x, y, 50);
            // Yaw is 35° plus 25° for every 40 px the mouse is right of the centre, so 40 px right
            // gives 60°. Pitch is 20° minus 15° for every 40 px below it.
            pose.mulPose(Axis.YP.rotationDegrees(35f + ((mouseX - x) / 40f) * 25f));
            pose.mulPose(Axis.XP.rotationDegrees(20f - ((mouseY - y) / 40f) * 15f));
            // The negative Y scale flips the model upright because GUI y grows downward; 28 turns
            // the one-unit model into about 28 px.
            pose.scale(28f, -28f, 28f);
            Lighting.setupForFlatItems();
            MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
            minecraft.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED,
                    LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, pose, buffers, minecraft.level, 0);
            // Flushes the buffered model while this pose and the flat lighting still apply.
            buffers.endBatch();
            pose.popPose();
            // Cleared straight after the pop, so if restoring the lighting throws, the catch does
            // not pop a second time.
            pushed = false;
            Lighting.setupFor3DItems();
        } catch (Throwable ignored) {
            // A throw inside the model pass leaves its pose pushed and flat lighting on; both are undone first.
            if (pushed) { g.pose().popPose(); Lighting.setupFor3DItems(); }
            // Fallback: the flat 16 px item drawn at 2× is 32 px wide, so shifting by −16 centres
            // it where the model would be.
            g.pose().pushPose();
            g.pose().translate(x - 16, y - 16, 0);
            g.pose().scale(2.0f, 2.0f, 2.0f);
            g.renderItem(stack, 0, 0);
            g.pose().popPose();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks are checked in order: tabs, grid cells, press button, amount box, and then the
        // default handling. A tab click resets selection and scroll because the list changes.
        if (hit(mouseX, mouseY, leftPos + 92, topPos + 29, 19, 20)) {
            category = StationRecipe.Category.AMMO;
            selected = -1;
            scrollIndex = 0;
            refresh();
            return true;
        }
        if (hit(mouseX, mouseY, leftPos + 115, topPos + 29, 19, 20)) {
            category = StationRecipe.Category.MAGAZINE;
            selected = -1;
            scrollIndex = 0;
            refresh();
            return true;
        }
        if (hit(mouseX, mouseY, leftPos + 138, topPos + 29, 19, 20)) {
            category = StationRecipe.Category.GRENADE;
            selected = -1;
            scrollIndex = 0;
            refresh();
            return true;
        }
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < GRID_COLS; col++) {
                int idx = scrollIndex + row * GRID_COLS + col;
                if (idx >= visible.size()) continue;
                int px = leftPos + GRID_X + col * CELL;
                int py = topPos + GRID_Y + row * CELL;
                if (mouseX >= px && mouseX < px + SLOT && mouseY >= py && mouseY < py + SLOT) {
                    selected = idx;
                    // An empty amount box is refilled with "1" when a recipe is picked.
                    if (quantity != null && (quantity.getValue() == null || quantity.getValue().isEmpty())) quantity.setValue("1");
                    click();
                    return true;
                }
            }
        }
        // The press always plays the click sound. The station, busy state and materials are then
        // checked in turn, each refusal giving its own action-bar message, and only when all pass
        // is a packet sent with recipe id, station position and amount.
        if (selected >= 0 && selected < visible.size()
                && mouseX >= leftPos + CRAFT_X && mouseX < leftPos + CRAFT_X + CRAFT_W
                && mouseY >= topPos + CRAFT_Y && mouseY < topPos + CRAFT_Y + CRAFT_H) {
            StationRecipe r = visible.get(selected);
            var be = menu.getBlockEntity();
            click();
            if (be == null) {
                if (minecraft != null && minecraft.player != null)
                    minecraft.player.displayClientMessage(Component.literal("§cStation not found"), true);
                return true;
            }
            if (be.isCrafting()) {
                if (minecraft != null && minecraft.player != null)
                    minecraft.player.displayClientMessage(Component.literal("§eAlready crafting..."), true);
                return true;
            }
            if (minecraft != null && minecraft.player != null) {
                int qty = parseQuantity();
                if (!StationCrafter.canCraft(minecraft.player.getInventory(), r, qty)) {
                    minecraft.player.displayClientMessage(Component.literal("§cMissing materials"), true);
                    return true;
                }
                ModNetwork.sendCraft(new StationCraftPacket(r.id(), be.getBlockPos(), qty));
                return true;
            }
            return true;
        }
        if (quantity != null && quantity.isVisible()) {
            // The click area reaches 2 px left of and above the box, 8 px past its right edge and
            // 6 px below it.
            if (mouseX >= leftPos + AMT_X - 2 && mouseX < leftPos + AMT_X + AMT_W + 8
                    && mouseY >= topPos + AMT_Y - 2 && mouseY < topPos + AMT_Y + AMT_H + 6) {
                quantity.setFocused(true);
                quantity.setEditable(true);
                if (search != null) search.setFocused(false);
                // Also makes the screen's focus point at the box, and search loses focus so typed
                // characters go only here.
                setFocused(quantity);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int total = Math.max(0, ((visible.size() + GRID_COLS - 1) / GRID_COLS) * GRID_COLS);
        int maxScroll = Math.max(0, total - GRID_COLS * GRID_ROWS);
        // Each notch moves one row; scrolling down (negative scrollY) raises the index. The event
        // is consumed even when the mouse is outside the grid.
        if (scrollY < 0) scrollIndex = Math.min(maxScroll, scrollIndex + GRID_COLS);
        else if (scrollY > 0) scrollIndex = Math.max(0, scrollIndex - GRID_COLS);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen even while a box has focus.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.onClose();
            return true;
        }
        if (quantity != null && quantity.isVisible() && quantity.isFocused()) {
            if (quantity.keyPressed(keyCode, scanCode, modifiers)) return true;
            // Digit keys are consumed even when the box rejects them, so they never reach the
            // container's default number-key handling.
            if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9) return true;
            if (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9) return true;
            // Any other key is reported unhandled without reaching super.
            return false;
        }
        if (search != null && search.isFocused()) {
            if (search.keyPressed(keyCode, scanCode, modifiers)) return true;
            if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9) return true;
            if (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9) return true;
            return false;
        }
        // The inventory key is checked after the boxes, so a focused box gets its letter instead.
        if (minecraft != null && minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char code, int modifiers) {
        // The amount box is asked first, and the search box gets characters only if the amount box
        // is not focused.
        if (quantity != null && quantity.isVisible() && quantity.isFocused())
            return quantity.charTyped(code, modifiers);
        if (search != null && search.isFocused()) return search.charTyped(code, modifiers);
        return super.charTyped(code, modifiers);
    }

    private void click() {
        if (minecraft != null)
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /**
     * Returns a copy of the ingredient's first matching stack for drawing and tooltips, or EMPTY
     * when the ingredient lists none.
     */
    private static ItemStack first(Ingredient ingredient) {
        ItemStack[] s = ingredient.getItems();
        return s.length > 0 ? s[0].copy() : ItemStack.EMPTY;
    }

    /**
     * Adds up the counts of every stack in the inventory's slots that the ingredient accepts.
     */
    private static int count(Inventory inv, Ingredient ingredient) {
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && ingredient.test(s)) n += s.getCount();
        }
        return n;
    }

    // Left/right clicks on a filled output-pad slot are turned into quick moves.
    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        // Only a filled slot below OUTPUT_SLOTS with a left or right click is redirected;
        // everything else goes through unchanged.
        if (slot != null && slot.index < StationCraftingLogic.OUTPUT_SLOTS && slot.hasItem()
                && (button == 0 || button == 1)) {
            super.slotClicked(slot, slotId, button, ClickType.QUICK_MOVE);
            return;
        }
        super.slotClicked(slot, slotId, button, type);
    }

    /**
     * Returns 1 when the box is missing, blank or unparsable, and otherwise clampQty of the
     * number, so "" gives 1 and "12" gives clampQty(12).
     */
    private int parseQuantity() {
        if (quantity == null) return 1;
        String s = quantity.getValue() == null ? "" : quantity.getValue().trim();
        if (s.isEmpty()) return 1;
        try {
            return StationCraftingLogic.clampQty(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    @Override
    public void onClose() {
        if (quantity != null) quantity.setFocused(false);
        if (search != null) search.setFocused(false);
        // Both boxes and the screen drop focus before closing, so no box stays focused as the
        // screen goes.
        setFocused(null);
        super.onClose();
    }

    private void blitCat(GuiGraphics g, int x, int y, int u, int v, boolean on) {

        // The active frame sits 38 px to the right of the inactive one on the sheet.
        g.blit(GUI_TEX, x, y, on ? u + 38 : u, v, 19, 20, TEX_W, TEX_H);
    }

    private void drawCategoryIcon(GuiGraphics g, int x, int y, boolean selected, ResourceLocation icon) {
        blitCat(g, x, y, 0, 291, selected);

        // Colour is reset to opaque white before and after the icon, so a tint from an earlier
        // draw does not colour it, and none carries into later draws.
        g.setColor(1f, 1f, 1f, 1f);

        g.blit(icon, x + 1, y + 2, 0, 0, 16, 16, 16, 16);
        g.setColor(1f, 1f, 1f, 1f);
    }

    private static boolean hit(double mx, double my, int x, int y, int w, int h) {
        // Half-open rectangle test, matching the inline hit tests used for the grid and the
        // button.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
