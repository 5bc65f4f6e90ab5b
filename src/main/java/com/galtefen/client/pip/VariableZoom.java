/*
 * Lets the player change the magnification of listed TaCZ scopes with the mouse wheel while
 * aiming. The chosen value per scope lives in ZOOM, seeded on first read from its range start;
 * scroll steps and clamps it, tick copies it each client tick into element 0 of the attachment
 * index's zoom array, and hud briefly draws it below the crosshair. aimedScope gates both scroll
 * and hud, so the wheel is taken only while a listed scope is aimed through in its first zoom mode
 * with no screen open.
 */
package com.galtefen.client.pip;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.nbt.AttachmentItemDataAccessor;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "galtefen", value = Dist.CLIENT)
public final class VariableZoom {
    private VariableZoom() {}

    /**
     * Magnification limits, wheel increment and initial value of one scope.
     */
    private record Range(float min, float max, float step, float start) {}

    private static final Map<ResourceLocation, Range> BUILT_IN = Map.of(
            ResourceLocation.fromNamespaceAndPath("taczexpert", "scope_nv_1_5"),
            new Range(1.5F, 5.0F, 0.5F, 1.5F));

    /**
     * Listed scopes use their own entry; any other id gets 1.5 to 4 in 0.25 steps, starting at 4.
     */
    private static Range range(ResourceLocation id) {
        Range r = BUILT_IN.get(id);
        if (r != null) return r;
        float base = 4.0F;
        return new Range(1.5F, base, 0.25F, base);
    }

    private static Set<ResourceLocation> variableIds() {
        return new LinkedHashSet<>(BUILT_IN.keySet());
    }

    private static boolean isVariable(ResourceLocation id) {
        return id != null && BUILT_IN.containsKey(id);
    }

    private static final Map<ResourceLocation, Float> ZOOM = new HashMap<>();

    /**
     * The first read stores the start value, e.g. 1.5 for scope_nv_1_5, so later reads return the
     * adjusted value.
     */
    private static float current(ResourceLocation id) {
        return ZOOM.computeIfAbsent(id, k -> range(k).start());
    }

    private static long shownUntil;
    private static float shown;

    // Writes the chosen magnification into the first zoom level of each variable scope
    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        for (ResourceLocation id : variableIds()) {
            float z = current(id);
            // Overwrites element 0 of the array getZoom returns, in place; an absent index or an
            // empty or null array is skipped.
            TimelessAPI.getClientAttachmentIndex(id).ifPresent(i -> {
                float[] arr = i.getZoom();
                if (arr != null && arr.length > 0) arr[0] = z;
            });
        }
    }

    // The variable scope being aimed through, only while its first zoom mode is selected
    private static ResourceLocation aimedScope() {
        var mc = Minecraft.getInstance();
        var p = mc.player;
        if (p == null || mc.screen != null) return null;
        ItemStack stack = p.getMainHandItem();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return null;
        // Below 30% aiming progress the scope does not count as aimed.
        if (IClientPlayerGunOperator.fromLocalPlayer(p)
                .getClientAimingProgress(1.0F) < 0.3F) return null;
        ResourceLocation id = gun.getAttachmentId(stack, AttachmentType.SCOPE);
        CompoundTag scopeTag = gun.getAttachmentTag(stack, AttachmentType.SCOPE);
        // With no attached scope the gun's built-in one is used, and its tag is dropped so the
        // mode reads as 0.
        if (id == null || DefaultAssets.isEmptyAttachmentId(id)) {
            id = gun.getBuiltInAttachmentId(stack, AttachmentType.SCOPE);
            scopeTag = null;
        }
        if (!isVariable(id)) return null;
        int mode = scopeTag == null ? 0 : AttachmentItemDataAccessor.getZoomNumberFromTag(scopeTag);
        int modes = TimelessAPI.getClientAttachmentIndex(id)
                .map(i -> i.getZoom() == null ? 1 : i.getZoom().length).orElse(1);
        // The mode wraps by the zoom level count, e.g. mode 3 with 3 levels gives 0 and is
        // accepted; a non-positive count is treated as mode 0.
        return (modes <= 0 ? 0 : mode % modes) == 0 ? id : null;
    }

    @SubscribeEvent
    public static void scroll(InputEvent.MouseScrollingEvent event) {
        ResourceLocation id = aimedScope();
        // With no aimed scope or a zero delta the event is left alone, so normal scrolling still
        // happens.
        if (id == null || event.getScrollDeltaY() == 0) return;
        Range r = range(id);
        float step = r.step();
        float z = current(id) + (event.getScrollDeltaY() > 0 ? step : -step);
        z = Math.max(r.min(), Math.min(r.max(), z));
        // Rounds to hundredths so repeated steps do not pile up float error, e.g. 2.0000002
        // becomes 2.0.
        z = Math.round(z * 100.0F) / 100.0F;
        ZOOM.put(id, z);
        shown = z;
        // The readout stays for 1.5 seconds after the latest scroll.
        shownUntil = System.currentTimeMillis() + 1500;
        // Cancelling stops this scroll from being handled further once it has changed the zoom.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        if (System.currentTimeMillis() > shownUntil) return;
        if (aimedScope() == null) return;
        GuiGraphics g = event.getGuiGraphics();
        var mc = Minecraft.getInstance();
        // Whole values print without decimals, e.g. 3.0 as 3x, while 2.5 prints as 2.5x.
        String text = (shown == Math.floor(shown) ? String.valueOf((int) shown) : String.valueOf(shown)) + "x";
        int w = mc.font.width(text);
        // Centred horizontally, 40 GUI pixels below the screen centre, light grey with a shadow.
        g.drawString(mc.font, text, (g.guiWidth() - w) / 2, g.guiHeight() / 2 + 40, 0xFFE8E8E8, true);
    }
}
