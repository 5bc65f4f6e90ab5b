/*
 * Checks scoped aiming through a game started by TestGame. aim() builds the rifle, optionally
 * installs a scope attachment through IGun, puts the gun in slot 0 of both the server and the
 * client player, and sets aiming to full. frames() renders a chosen number of frames and returns
 * the renderer's recorded passes. The tests read each pass's field of view, viewport and fog, plus
 * the static ScopePip flags, to check the magnified region, its fallbacks, mode effects and
 * scroll-driven zoom.
 */
package com.galtefen.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.galtefen.TestGame;
import com.galtefen.client.pip.ScopePip;
import com.mojang.blaze3d.systems.RenderSystem;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Scope picture-in-picture and the variable zoom, on stand-in client frames. */
class ScopeTest {
    /**
     * JUnit gives each test a fresh directory, and every aim() call starts a game in it.
     */
    @TempDir Path dir;

    /** Starts, puts the rifle (built-in 4x scope, or the given one attached) in hand, aimed. */
    private StandInHost aim(String scope) throws Exception {
        StandInHost host = TestGame.start(dir);
        ItemStack gun = GunItemBuilder.create().setId(ResourceLocation.parse("testpack:rifle")).build(RegistryAccess.EMPTY);
        if (scope != null) {
            CompoundTag tag = new CompoundTag();
            tag.putString("AttachmentId", scope);
            ((IGun) gun.getItem()).installAttachment(gun, AttachmentType.SCOPE, tag);
        }
        host.player.getInventory().setItem(0, gun);
        // The client slot gets a separate copy, so the two sides do not hold the same stack
        // object.
        host.clientPlayer.getInventory().setItem(0, gun.copy());
        host.clientPlayer.aimingProgress = 1f;
        return host;
    }

    /**
     * At least one frame is always rendered, even for n of 1 or less, because the last frame sits
     * outside the loop.
     */
    private static List<GameRenderer.Pass> frames(StandInHost host, int n) {
        for (int i = 1; i < n; i++) host.frame();
        host.frame();
        return Minecraft.getInstance().gameRenderer.passes;
    }

    @Test
    void aimedScopeRendersAMagnifiedRegionPassAndThenTheMainPass() throws Exception {
        // Enough frames for a larger region held over from an earlier aim to shrink (3% a frame).
        List<GameRenderer.Pass> passes = frames(aim(null), 150);
        // Two passes are expected: the magnified region first, then the normal view.
        assertEquals(2, passes.size());
        // 4x of the 70 degree base: 2 atan(tan(35)/4).
        assertEquals(19.86, passes.get(0).fov(), 0.01);
        assertEquals(70.0, passes.get(1).fov());
        // The lens, 0.1 block wide 0.29 ahead, reaches 0.137 x 0.243 of the half screen; with the
        // 62 px margin that is a centred 388 x 388 region of the 1920 x 1080 target.
        assertArrayEquals(new int[] {766, 346, 388, 388}, passes.get(0).viewport());
        assertArrayEquals(new int[] {0, 0, 1920, 1080}, passes.get(1).viewport());
        assertTrue(ScopePip.lensActive());
    }

    @Test
    void oversizedOrUnmeasuredLensFallsBackToTheWholeTarget() throws Exception {
        List<GameRenderer.Pass> passes = frames(aim("testpack:scope_wide"), 3);
        assertEquals(2, passes.size());
        // The wide scope still gets a magnified pass, but it covers the whole target.
        assertArrayEquals(new int[] {0, 0, 1920, 1080}, passes.get(0).viewport());
        // A scope model without ocular geometry reports no lens bounds.
        passes = frames(aim("testpack:scope_plain"), 3);
        assertEquals(2, passes.size());
        assertArrayEquals(new int[] {0, 0, 1920, 1080}, passes.get(0).viewport());
    }

    @Test
    void sightsAndShaderPacksKeepTheLensOff() throws Exception {
        // A red dot draws only the main pass, so no lens is active.
        assertEquals(1, frames(aim("testpack:red_dot"), 3).size());
        assertFalse(ScopePip.lensActive());
        StandInHost host = aim(null);
        // The flag is static, so the finally block resets it and later tests are not left with
        // shaders on.
        IrisApi.shaderPackInUse = true;
        try {
            assertEquals(1, frames(host, 3).size());
        } finally {
            IrisApi.shaderPackInUse = false;
        }
        // Once the flag is cleared, the same host renders the lens again.
        assertEquals(2, frames(host, 3).size());
    }

    @Test
    void nightVisionThermalAndAiScopesSwitchOnTheirModes() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        StandInHost host = aim("taczexpert:scope_nv_3x");
        // The light texture's update count before the frames; night vision must push it up.
        int relights = mc.gameRenderer.lightTexture().updates;
        frames(host, 3);
        assertTrue(mc.gameRenderer.lightTexture().updates > relights);
        // The lens was last painted with the noise texture over the green-tinted image.
        assertEquals(mc.getTextureManager().getTexture(ResourceLocation.parse("galtefen:textures/misc/nv_noise.png")).getId(),
                RenderSystem.SHADER_TEXTURES[0]);

        List<GameRenderer.Pass> thermal = frames(aim("taczexpert:scope_thermal_3x"), 3);
        // Only the magnified pass gets the thermal fog (far 1001, black); the main pass keeps its
        // far of 192.
        assertEquals(1001f, thermal.get(0).fogFar());
        assertArrayEquals(new float[] {0f, 0f, 0f}, thermal.get(0).fogColor());
        assertEquals(192f, thermal.get(1).fogFar());

        frames(aim("taczexpert:scope_ai_4x"), 3);
        assertTrue(ScopePip.aiView());
    }

    @Test
    void wheelStepsTheVariableZoomWithinItsRangeAndTheTickWritesIt() throws Exception {
        StandInHost host = aim("taczexpert:scope_nv_1_5");
        // Each step is accepted while aiming: ten steps down, then one up.
        for (int i = 0; i < 10; i++) assertTrue(host.scroll(-1));
        assertTrue(host.scroll(1));
        host.tick(1);
        // This is the array object the tick writes into, so the later checks see the new values
        // without fetching it again.
        float[] zoom = TimelessAPI.getClientAttachmentIndex(ResourceLocation.parse("taczexpert:scope_nv_1_5")).get().getZoom();
        // The tick wrote the stepped value of 2x, and the HUD text below shows the same value.
        assertEquals(2f, zoom[0]);
        var hud = host.frame();
        assertTrue(hud.strings.contains("2x"), hud.strings.toString());
        for (int i = 0; i < 10; i++) host.scroll(1);
        // Scrolling alone does not change the stored zoom; only the next tick writes it.
        assertEquals(2f, zoom[0]);
        host.tick(1);
        // Ten more steps up stop at 5x, the top of this scope's range.
        assertEquals(5f, zoom[0]);
        host.clientPlayer.aimingProgress = 0f;
        // With no aim the wheel step is refused and returns false.
        assertFalse(host.scroll(1));
    }
}
