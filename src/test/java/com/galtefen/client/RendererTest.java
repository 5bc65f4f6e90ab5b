/*
 * Checks that both station renderers draw into their texture buffers and that the ammo press
 * changes its drawn geometry only while a craft runs. A one-material ammo recipe is written before
 * the server starts, so the press has something to craft. Vertex positions from whole frames are
 * compared.
 */
package com.galtefen.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.galtefen.TestGame;
import com.galtefen.registry.ModRegistries;
import com.galtefen.station.AmmoPressBlockEntity;
import com.galtefen.station.StationCraftingLogic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The station block entity renderers draw their baked layers; the press ring turns while crafting. */
class RendererTest {
    @TempDir Path dir;

    /**
     * Draws one frame, then copies the positions of the cutout buffer for
     * galtefen:textures/block/texture. The copy keeps the snapshot fixed across later frames.
     */
    private static List<Vector3f> drawn(StandInHost host, String texture) {
        host.frame();
        var buffer = Minecraft.getInstance().renderBuffers().bufferSource().buffers
                .get(RenderType.entityCutoutNoCull(ResourceLocation.fromNamespaceAndPath("galtefen", "textures/block/" + texture)));
        return List.copyOf(buffer.positions);
    }

    @Test
    void stationsRenderAndThePressRingTurnsOnlyWhileCrafting() throws Exception {
        TestGame.setRecipe(dir, "ammo", "i.json", """
                {"id": "galtefen:i", "result": "minecraft:iron_ingot", "materials": [{"item": "minecraft:gunpowder"}]}""");
        StandInHost host = TestGame.start(dir);
        host.place(ModRegistries.WEAPON_WORKBENCH.get(), new BlockPos(2, 64, 0), Direction.NORTH);
        BlockPos pos = new BlockPos(-2, 64, 0);
        host.place(ModRegistries.AMMO_PRESS.get(), pos, Direction.EAST);
        assertTrue(drawn(host, "workbench.png").size() > 100);
        // Twelve cartridge slots, less the two in the gap the renderer leaves empty.
        assertEquals(10 * 8, drawn(host, "bullet.png").size());

        // With no craft running, three ticks must leave the press's positions unchanged.
        List<Vector3f> idle = drawn(host, "ammo_press.png");
        host.tick(3);
        assertEquals(idle, drawn(host, "ammo_press.png"));

        // One gunpowder covers one craft of galtefen:i. The block entity is read from the client
        // level, so isCrafting there shows that the craft state has reached the client before the
        // frames are compared.
        host.player.getInventory().add(new ItemStack(Items.GUNPOWDER, 1));
        assertTrue(StationCraftingLogic.tryStart(host.player, host.level.getBlockEntity(pos), ResourceLocation.parse("galtefen:i"), 1));
        List<Vector3f> crafting = drawn(host, "ammo_press.png");
        host.tick(3);
        assertTrue(((AmmoPressBlockEntity) Minecraft.getInstance().level.getBlockEntity(pos)).isCrafting());
        assertNotEquals(crafting, drawn(host, "ammo_press.png"));
    }
}
