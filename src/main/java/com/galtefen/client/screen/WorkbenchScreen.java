/*
 * Client-side crafting screen for a workbench block: it lists station recipes for one of three
 * categories in a scrollable 7-by-6 grid, filtered by a search box, and shows the selected
 * recipe's 3D preview, material needs and craft controls. The list is rebuilt by refreshList
 * whenever the category or search text changes, and the selection, scroll position and quantity
 * box all index into that same list. Mouse and key handlers update that state, and renderBg and
 * render read it each frame. A craft click checks materials locally and then sends a packet
 * carrying the recipe id, the block position and the requested quantity.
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
import com.galtefen.station.StationCraftingLogic;
import com.galtefen.station.WorkbenchBlockEntity;
import com.galtefen.station.WorkbenchMenu;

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

public class WorkbenchScreen extends AbstractContainerScreen<WorkbenchMenu> {

    /**
     * Every blit passes TEX_W and TEX_H, so u and v values throughout are pixel coordinates within
     * this 480 by 370 sheet.
     */
    private static final ResourceLocation GUI_TEX = ResourceLocation.fromNamespaceAndPath("galtefen", "textures/gui/workshop_sheet.png");
    private static final int TEX_W = 480, TEX_H = 370;

    /**
     * With six rows the grid shows at most 42 recipes at once, and every scroll calculation uses
     * that count.
     */
    private static final int GRID_COLS = 7;

    private static final int GRID_ROWS = 6;
    // Cell pitch = slot (22) + gap (1) = 23 px
    private static final int CELL = 23, SLOT = 22;
    /**
     * Screen-relative pixel origins and sizes for the grid, craft button, amount box, material row
     * and preview; the mouse handlers reuse the same values, so changing one moves both its
     * drawing and its hit area.
     */
    private static final int GRID_X = 12, GRID_Y = 52;
    private static final int CRAFT_X = 211, CRAFT_Y = 179, CRAFT_W = 53, CRAFT_H = 17;
    private static final int AMT_X = 267, AMT_Y = 183, AMT_W = 30, AMT_H = 11;
    private static final int MAT_X = 210, MAT_Y = 122, MAT_STEP = 20;
    private static final int PREVIEW_X = 300, PREVIEW_Y = 55;

    /**
     * Recipes of the current category that pass the search filter, in the order the bridge returns
     * them; selected and scrollIndex are indices into this list.
     */
    private final List<StationRecipe> visible = new ArrayList<>();
    private StationRecipe.Category category = StationRecipe.Category.GUN;
    /**
     * -1 means nothing is selected; every read first checks that the index is within visible.
     */
    private int selected = -1;
    /**
     * Index of the recipe in the grid's top-left cell; it moves only in steps of GRID_COLS, so it
     * stays a multiple of 7.
     */
    private int scrollIndex = 0;
    private EditBox search;
    private EditBox quantity;
    /**
     * Search text already trimmed and lower-cased, so refreshList can use plain contains checks.
     */
    private String filter = "";

    public WorkbenchScreen(WorkbenchMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Panel size used by the base class to centre the screen and compute leftPos and topPos.
        this.imageWidth = 402;
        this.imageHeight = 240;
        // Sink vanilla labels off-screen so they don't draw under our art
        this.inventoryLabelY = 10000;
        this.titleLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // The list is built before the widgets exist; both calls run only once minecraft and its
        // level are set.
        refreshList();

        search = new EditBox(font, leftPos + 15, topPos + 32, 84, 13, Component.literal("Search"));
        search.setMaxLength(50);
        search.setBordered(false);
        search.setHint(Component.literal("Search Items..."));
        search.setTextColor(0xFFFFFF);
        search.setTextColorUneditable(0xA0A0A0);
        // Any edit to the search text clears the selection and scrolls back to the top before
        // rebuilding, so no stale index points into the new list.
        search.setResponder(s -> {
            filter = s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
            selected = -1;
            scrollIndex = 0;
            refreshList();
        });
        addRenderableWidget(search);

        // Quantity input, placed over the "Amt" field in the craft bar
        quantity = new EditBox(font, leftPos + AMT_X, topPos + AMT_Y, AMT_W, AMT_H, Component.literal("Amt"));
        quantity.setMaxLength(3);
        quantity.setBordered(false);
        quantity.setValue("1");
        quantity.setTextColor(0xFFFFFF);
        quantity.setTextColorUneditable(0xA0A0A0);
        // Accepts the empty string so the box can be cleared while typing, otherwise only one to
        // three digits; parseQuantity turns an empty box into 1.
        quantity.setFilter(s -> s == null || s.isEmpty() || (s.length() <= 3 && s.chars().allMatch(Character::isDigit)));
        // always editable; visibility toggled in containerTick() when selection exists
        quantity.setEditable(true);
        quantity.setVisible(false);
        quantity.setCanLoseFocus(true);
        addRenderableWidget(quantity);

        // Rebuilds again once both boxes exist, re-clamping selected and scrollIndex against the
        // current list.
        refreshList();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // The quantity box is shown only while a valid recipe is selected; dropping its focus when
        // hidden keeps keystrokes from going to an invisible box.
        boolean show = selected >= 0 && selected < visible.size();
        if (quantity != null) {
            quantity.setVisible(show);
            if (!show && quantity.isFocused()) quantity.setFocused(false);
        }
    }

    /**
     * Rebuilds visible from the bridge's recipes for the current category, keeping those whose
     * display name or id path contains the filter. It then clamps selected to the last entry (or
     * -1 when empty) and scrollIndex to its maximum. Example: 50 recipes give (50+6)/7 = 8 rows,
     * so maxScroll = 8*7 - 42 = 14, two rows of scrolling.
     */
    private void refreshList() {
        visible.clear();
        // Without a level there are no recipes to query, so the list stays empty.
        if (minecraft == null || minecraft.level == null) return;
        for (StationRecipe r : TaczRecipeBridge.filter(minecraft.level, category)) {
            if (!filter.isEmpty()) {
                String name = r.displayName().toLowerCase(Locale.ROOT);
                String id = r.id().getPath();
                if (!name.contains(filter) && !id.contains(filter)) continue;
            }
            visible.add(r);
        }
        if (selected >= visible.size()) selected = visible.isEmpty() ? -1 : visible.size() - 1;
        // clamp scroll
        int rows = (visible.size() + GRID_COLS - 1) / GRID_COLS;
        int maxScroll = Math.max(0, rows * GRID_COLS - GRID_COLS * GRID_ROWS);
        if (scrollIndex > maxScroll) scrollIndex = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        // The base render draws renderBg, the widgets and the container slots; the tooltips below
        // come after so they sit on top.
        super.render(g, mouseX, mouseY, partialTick);

        renderTooltip(g, mouseX, mouseY);

        // tooltip for result slots
        for (int y = 0; y < GRID_ROWS; y++) {
            for (int x = 0; x < GRID_COLS; x++) {
                // Cell index from scroll plus row and column: with scrollIndex 14, row 1, column 3
                // gives 14 + 7 + 3 = 24.
                int idx = scrollIndex + y * GRID_COLS + x;
                if (idx >= visible.size()) continue;
                int px = leftPos + GRID_X + x * CELL;
                int py = topPos + GRID_Y + y * CELL;
                if (mouseX >= px && mouseX < px + SLOT && mouseY >= py && mouseY < py + SLOT) {
                    g.renderTooltip(font, visible.get(idx).result(), mouseX, mouseY);
                    // Returns after the first tooltip so a grid hover never also shows a material
                    // tooltip.
                    return;
                }
            }
        }

        if (selected >= 0 && selected < visible.size()) {
            StationRecipe r = visible.get(selected);
            int c = 0;
            // Material hit boxes match the 16 px icons drawn in renderBg, spaced MAT_STEP apart
            // and capped at seven entries like the drawing loop.
            for (StationRecipe.Material mat : r.materials()) {
                int mx = leftPos + MAT_X + c * MAT_STEP, my = topPos + MAT_Y;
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
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // ===== Background panels =====
        // left grid panel body (192 wide, 210 tall)
        g.blit(GUI_TEX, leftPos, topPos, 0, 0, 192, 210, TEX_W, TEX_H);
        // right tall panel, starting at v=20
        g.blit(GUI_TEX, leftPos + 200, topPos + 20, 200, 20, 202, 190, TEX_W, TEX_H);
        // bottom bar
        g.blit(GUI_TEX, leftPos, topPos + 213, 0, 213, 241, 27, TEX_W, TEX_H);
        // "Output" label in the bottom bar, scaled down
        g.pose().pushPose();
        g.pose().translate(leftPos + 5, topPos + 227, 0);
        g.pose().scale(0.8f, 0.8f, 1f);
        g.drawString(font, "Output", 0, 0, 0xC0C0C0, false);
        g.pose().popPose();

        // ===== Category buttons (icons in art + 1-letter label) =====
        blitCat(g, leftPos + 92,  topPos + 29, 0, 291, category == StationRecipe.Category.GUN);
        blitCat(g, leftPos + 115, topPos + 29, 0, 311, category == StationRecipe.Category.ATTACHMENT);
        blitCat(g, leftPos + 138, topPos + 29, 57, 331, category == StationRecipe.Category.EQUIPMENT);
        // letter overlay under each button
        g.drawString(font, "G", leftPos + 92 + 6,  topPos + 21 + 29, 0xAAAAAA, false);
        g.drawString(font, "A", leftPos + 115 + 6, topPos + 21 + 29, 0xAAAAAA, false);
        g.drawString(font, "E", leftPos + 138 + 6, topPos + 21 + 29, 0xAAAAAA, false);

        // "CRAFTING" header
        g.drawString(font, "CRAFTING", leftPos + 11, topPos + 5, 0x8FC5E3, false);
        // Results count below the grid
        g.drawString(font, "Results: " + visible.size(), leftPos + 12, topPos + 191, 0xFFFFFF, false);

        // ===== Scrollbar =====
        // Thumb height is the 138 px track scaled by the visible fraction, never below 12. With 84
        // recipes: 138 * 42/84 = 69 px; with 42 or fewer the thumb fills the track.
        int barH = Math.max(12, (int) (138.0 * Math.min(1.0, (GRID_COLS * GRID_ROWS) / (double) Math.max(1, visible.size()))));
        double scrollProg = 0;
        int visibleCells = GRID_COLS * GRID_ROWS;
        // Largest scrollIndex, computed the same way as in refreshList. Example with 84 recipes
        // and scrollIndex 21: maxCellScroll = 42, progress 0.5, offset (138 - 69) * 0.5 = 34 px.
        int maxCellScroll = Math.max(0, (visible.size() + GRID_COLS - 1) / GRID_COLS * GRID_COLS - visibleCells);
        if (maxCellScroll > 0) scrollProg = scrollIndex / (double) maxCellScroll;
        int barOffY = (int) ((138 - barH) * scrollProg);
        // The thumb sits 3 px to the right of the grid, whose width is 7 * 23 = 161 px.
        g.blit(GUI_TEX, leftPos + GRID_X + GRID_COLS * CELL + 3, topPos + GRID_Y + barOffY, 412, 54, 6, barH, TEX_W, TEX_H);

        // ===== Result slots =====
        for (int y = 0; y < GRID_ROWS; y++) {
            for (int x = 0; x < GRID_COLS; x++) {
                int idx = scrollIndex + y * GRID_COLS + x;
                int px = leftPos + GRID_X + x * CELL;
                int py = topPos + GRID_Y + y * CELL;
                // Cells past the end of the list still draw an empty slot, so the grid always
                // shows 42 frames.
                if (idx >= visible.size()) {
                    g.blit(GUI_TEX, px, py, 75, 262, SLOT, SLOT, TEX_W, TEX_H);
                    continue;
                }
                boolean isSel = (idx == selected);
                boolean hover = mouseX >= px && mouseX < px + SLOT && mouseY >= py && mouseY < py + SLOT;
                // The selected frame wins over the hover frame when both apply.
                if (isSel) g.blit(GUI_TEX, px, py, 53, 262, SLOT, SLOT, TEX_W, TEX_H);
                else if (hover) g.blit(GUI_TEX, px, py, 97, 262, SLOT, SLOT, TEX_W, TEX_H);
                else g.blit(GUI_TEX, px, py, 75, 262, SLOT, SLOT, TEX_W, TEX_H);
                // The 16 px item is inset 3 px so it is centred in the 22 px slot.
                g.renderItem(visible.get(idx).result(), px + 3, py + 3);
            }
        }

        // ===== Right panel =====
        if (selected >= 0 && selected < visible.size()) {
            StationRecipe r = visible.get(selected);
            // Cut to 170 px so a long name stays inside the right panel.
            g.drawString(font, font.plainSubstrByWidth(r.displayName(), 170), leftPos + 214, topPos + 31, 0xFDF17C, false);

            // Mouse-tracking preview
            renderPreview(g, r.result(), leftPos + PREVIEW_X, topPos + PREVIEW_Y, mouseX, mouseY);

            // Resolve quantity input value
            int qty = parseQuantity();

            // "Materials" label
            g.drawString(font, "Materials", leftPos + 210, topPos + 110, 0x8FC5E3, false);
            int c = 0;
            for (StationRecipe.Material mat : r.materials()) {
                int mx = leftPos + MAT_X + c * MAT_STEP, my = topPos + MAT_Y;
                ItemStack sample = first(mat.ingredient());
                // Shown amount is per-craft count times quantity; a material needing 3 with
                // quantity 4 shows x12 and is green only if the inventory holds at least 12
                // matching items.
                int need = mat.count() * qty;
                boolean has = minecraft != null && minecraft.player != null
                        && count(minecraft.player.getInventory(), mat.ingredient()) >= need;
                // sub-slot bg
                g.fill(mx - 1, my - 1, mx + 17, my + 17, has ? 0x80404040 : 0x80602020);
                if (!sample.isEmpty()) g.renderItem(sample, mx, my);

                // Centered x-count under icon
                String cost = "x" + need;
                g.pose().pushPose();
                // Centres the scaled count under the icon: the origin is at the icon's middle (mx
                // + 8), and the text is shifted left by half its width.
                g.pose().translate(mx + 8, my + 18, 0);
                g.pose().scale(0.7f, 0.7f, 1f);
                int cw = font.width(cost);
                g.drawString(font, cost, -cw / 2, 0, has ? 0x97E394 : 0xA95E5F, false);
                g.pose().popPose();
                // At most seven materials are drawn; any further ones are neither shown nor
                // hoverable.
                if (++c >= 7) break;
            }

            // CRAFT button
            WorkbenchBlockEntity be = menu.getBlockEntity();
            boolean busy = be != null && be.isCrafting();
            // Only affects the label colour; the click handler repeats these checks before
            // sending.
            boolean can = !busy
                    && minecraft != null && minecraft.player != null
                    && StationCrafter.canCraft(minecraft.player.getInventory(), r, parseQuantity());
            g.blit(GUI_TEX, leftPos + CRAFT_X, topPos + CRAFT_Y, 0, 240, CRAFT_W, CRAFT_H, TEX_W, TEX_H);
            // amount-input bg to the right of the craft button
            g.blit(GUI_TEX, leftPos + AMT_X - 1, topPos + CRAFT_Y, 0, 240, AMT_W + 6, AMT_H + 6, TEX_W, TEX_H);
            g.drawString(font, "Amt", leftPos + AMT_X + 1, topPos + AMT_Y - 12, 0xDADADA, false);
            g.drawString(font, busy ? "..." : "CRAFT", leftPos + CRAFT_X + 11, topPos + CRAFT_Y + 5, can ? 0xFFFFFF : 0xB06061, false);
        }

        // ===== Progress bar =====
        WorkbenchBlockEntity progBe = menu.getBlockEntity();
        if (progBe != null && progBe.isCrafting()) {
            double p = progBe.getProgress();
            // Filled width in pixels of the 81 px bar, e.g. progress 0.5 gives 40 px.
            int fillW = (int) (81 * p);
            // bg
            g.blit(GUI_TEX, leftPos + 304, topPos + 185, 53, 240, 81, 11, TEX_W, TEX_H);
            // fill (use a light slice from the same art)
            g.blit(GUI_TEX, leftPos + 304, topPos + 185, 53, 251, fillW, 11, TEX_W, TEX_H);
            g.drawString(font, "Progress", leftPos + 326, topPos + 175, 0xFFFFFF, false);
        }
    }

    /**
     * Draws the result item as a 3D model that turns toward the mouse, and falls back to a flat
     * icon at twice its size if the model pass throws.
     */
    private void renderPreview(GuiGraphics g, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        if (stack.isEmpty() || minecraft == null) return;
        boolean pushed = false;
        try {
            // Mouse-driven yaw + pitch around default iso view
            float dx = (mouseX - x) / 40f;
            float dy = (mouseY - y) / 40f;
            g.pose().pushPose();
            // Tracks whether the pose is pushed, so the catch block pops only a pose that is still
            // open.
            pushed = true;
            g.pose().translate(x, y, 50);
            PoseStack pose = g.pose();
            pose.mulPose(Axis.YP.rotationDegrees(35f + dx * 25f));
            pose.mulPose(Axis.XP.rotationDegrees(20f - dy * 15f));
            // The y scale is negated because screen y grows downward while model y grows upward.
            pose.scale(28f, -28f, 28f);
            Lighting.setupForFlatItems();
            MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
            minecraft.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                    pose, buffers, minecraft.level, 0);
            // Flushes the buffered model now, before the pose is popped and the lighting restored.
            buffers.endBatch();
            g.pose().popPose();
            pushed = false;
            Lighting.setupFor3DItems();
        } catch (Throwable t) {
            // A throw inside the model pass leaves its pose pushed and flat lighting on; both are undone first.
            if (pushed) { g.pose().popPose(); Lighting.setupFor3DItems(); }
            g.pose().pushPose();
            // The icon is 16 px and scaled by 2, so shifting by 16 centres the 32 px result on the
            // preview point.
            g.pose().translate(x - 16, y - 16, 0);
            g.pose().scale(2f, 2f, 2f);
            g.renderItem(stack, 0, 0);
            g.pose().popPose();
        }
    }

    /** Category button blit. When selected, shift icon by (+38, +0) for the "glow" variant in the spritesheet. */
    private void blitCat(GuiGraphics g, int x, int y, int u, int v, boolean selected) {
        // Each button is a 19 by 20 px region of the sheet.
        int offU = selected ? 38 : 0;
        g.blit(GUI_TEX, x, y, u + offU, v, 19, 20, TEX_W, TEX_H);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Category buttons (positions match blitCat sites in renderBg)
        if (hit(mouseX, mouseY, leftPos + 92, topPos + 29, 19, 20)) {
            category = StationRecipe.Category.GUN;
            // Selection and scroll are reset before refreshList, so its clamping starts from a
            // clean state.
            selected = -1; scrollIndex = 0; refreshList(); click();
            return true;
        }
        if (hit(mouseX, mouseY, leftPos + 115, topPos + 29, 19, 20)) {
            category = StationRecipe.Category.ATTACHMENT;
            selected = -1; scrollIndex = 0; refreshList(); click();
            return true;
        }
        if (hit(mouseX, mouseY, leftPos + 138, topPos + 29, 19, 20)) {
            category = StationRecipe.Category.EQUIPMENT;
            selected = -1; scrollIndex = 0; refreshList(); click();
            return true;
        }

        // Result grid
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < GRID_COLS; col++) {
                int idx = scrollIndex + row * GRID_COLS + col;
                // Empty cells past the end of the list cannot be selected.
                if (idx >= visible.size()) continue;
                int px = leftPos + GRID_X + col * CELL;
                int py = topPos + GRID_Y + row * CELL;
                // hit uses half-open bounds, so the 1 px gap between 22 px slots in the 23 px
                // pitch belongs to no cell.
                if (hit(mouseX, mouseY, px, py, SLOT, SLOT)) {
                    selected = idx;
                    // Seed amount input with "1" when it is empty
                    if (quantity != null && (quantity.getValue() == null || quantity.getValue().isEmpty())) {
                        quantity.setValue("1");
                    }
                    click();
                    return true;
                }
            }
        }

        // CRAFT (one click sends the whole requested quantity)
        if (selected >= 0 && selected < visible.size() && hit(mouseX, mouseY, leftPos + CRAFT_X, topPos + CRAFT_Y, CRAFT_W, CRAFT_H)) {
            StationRecipe r = visible.get(selected);
            WorkbenchBlockEntity be = menu.getBlockEntity();
            click();
            // The error, busy and missing-material cases all return true, so the click never falls
            // through to other handlers.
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
            if (minecraft == null || minecraft.player == null) return true;
            int qty = parseQuantity();
            // Local check with the same quantity the packet will carry; the packet is sent only
            // when it passes.
            if (!StationCrafter.canCraft(minecraft.player.getInventory(), r, qty)) {
                minecraft.player.displayClientMessage(Component.literal("§cMissing materials"), true);
                return true;
            }
            ModNetwork.sendCraft(new StationCraftPacket(r.id(), be.getBlockPos(), qty));
            return true;
        }

        // intercept clicks anywhere on the quantity row so other widgets don't steal focus
        if (quantity != null && quantity.isVisible()
                && hit(mouseX, mouseY, leftPos + AMT_X - 2, topPos + AMT_Y - 2, AMT_W + 8, AMT_H + 6)) {
            quantity.setFocused(true);
            quantity.setEditable(true);
            if (search != null) search.setFocused(false);
            setFocused(quantity);
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Same maximum as refreshList. Negative scrollY (wheel down) moves one row later and
        // positive moves one row earlier, clamped to 0..maxScroll; returning true consumes the
        // scroll anywhere on the screen.
        int rows = (visible.size() + GRID_COLS - 1) / GRID_COLS;
        int maxScroll = Math.max(0, rows * GRID_COLS - GRID_COLS * GRID_ROWS);
        if (scrollY < 0) {
            scrollIndex = Math.min(maxScroll, scrollIndex + GRID_COLS);
        } else if (scrollY > 0) {
            scrollIndex = Math.max(0, scrollIndex - GRID_COLS);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Esc closes the screen
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }
        // While a box has focus, keys it does not use return false rather than reaching the base
        // class, so the inventory key can be typed without closing the screen.
        if (quantity != null && quantity.isVisible() && quantity.isFocused()) {
            // Swallow digit keys so they don't reach the container's key handling
            if (quantity.keyPressed(keyCode, scanCode, modifiers)) return true;
            // The base container screen uses number keys to swap hotbar items with the hovered
            // slot.
            if ((keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9) || (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9)) return true;
            return false;
        }
        if (search != null && search.isFocused()) {
            if (search.keyPressed(keyCode, scanCode, modifiers)) return true;
            if ((keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9)
                    || (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9)) return true;
            return false;
        }
        if (minecraft != null && minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            // Let the inventory bind close us; after the boxes, so a focused box takes its letter
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // The quantity box gets typed characters first; its filter still rejects anything but
        // digits.
        if (quantity != null && quantity.isVisible() && quantity.isFocused()) return quantity.charTyped(codePoint, modifiers);
        if (search != null && search.isFocused()) return search.charTyped(codePoint, modifiers);
        return super.charTyped(codePoint, modifiers);
    }

    /**
     * Half-open rectangle test: x and y are included, x + w and y + h are not.
     */
    private static boolean hit(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private void click() {
        if (minecraft != null) minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    /**
     * Returns a copy of the ingredient's first matching stack for display, or EMPTY when it lists
     * no items; callers skip drawing on EMPTY.
     */
    private static ItemStack first(Ingredient ingredient) {
        ItemStack[] s = ingredient.getItems();
        return s.length > 0 ? s[0].copy() : ItemStack.EMPTY;
    }

    /**
     * Sums stack sizes over every slot the inventory reports, counting each stack that matches the
     * ingredient.
     */
    private static int count(Inventory inv, Ingredient ingredient) {
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && ingredient.test(s)) n += s.getCount();
        }
        return n;
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        // Left/right clicks on filled output-pad slots act as quick-move
        if (slot != null && slot.index < StationCraftingLogic.OUTPUT_SLOTS && slot.hasItem() && (button == 0 || button == 1)) {
            super.slotClicked(slot, slotId, button, ClickType.QUICK_MOVE);
            return;
        }
        super.slotClicked(slot, slotId, button, type);
    }

    /**
     * An absent or blank box yields 1, and anything that fails to parse also yields 1. Otherwise
     * the number goes through clampQty; the box filter allows at most three digits, so at most 999
     * reaches it.
     */
    private int parseQuantity() {
        if (quantity == null) return 1;
        String s = quantity.getValue() == null ? "" : quantity.getValue().trim();
        if (s.isEmpty()) return 1;
        try {
            return StationCraftingLogic.clampQty(Integer.parseInt(s));
        } catch (NumberFormatException ignored) {
            return 1;
        }
    }

    @Override
    public void onClose() {
        // Clears focus from both boxes and the screen before closing, so no box keeps keyboard
        // focus.
        if (quantity != null) quantity.setFocused(false);
        if (search != null) search.setFocused(false);
        setFocused(null);
        super.onClose();
    }
}
