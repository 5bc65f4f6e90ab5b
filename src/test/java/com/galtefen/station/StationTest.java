/*
 * Drives the weapon workbench and the ammo press end to end. start() writes two folder recipes (a
 * rifle needing 2 steels, and 2 iron ingots for 3 gunpowder) and starts the game. craft() places a
 * station, opens it and clicks through its screen; press() and count() set up and read the
 * inventory. Tests tick the host and read server and client block entities, round-trip their NBT,
 * and send StationCraftPacket to get each refusal. They call StationCraftingLogic.tryStart for the
 * quantity and duration rules, and switch the stations off through the server toml.
 */
package com.galtefen.station;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.galtefen.TestGame;
import com.galtefen.client.screen.AmmoPressScreen;
import com.galtefen.client.screen.WorkbenchScreen;
import com.galtefen.network.StationCraftPacket;
import com.galtefen.recipe.StationRecipe;
import com.galtefen.recipe.TaczRecipeBridge;
import com.galtefen.registry.ModRegistries;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The two stations, crafting over time, saved and synced state, and the off switch. */
class StationTest {
    @TempDir Path dir;

    private static final BlockPos BENCH = new BlockPos(2, 64, 0);
    /**
     * The id of the ammo recipe that start() writes.
     */
    private static final ResourceLocation INGOTS = ResourceLocation.parse("galtefen:press/ingots");

    private StandInHost start() throws Exception {
        TestGame.setRecipe(dir, "gun", "rifle.json", """
                {"id": "galtefen:bench/rifle", "result": "testpack:rifle", "result_type": "gun",
                 "materials": [{"tag": "galtefen:steels", "count": 2}]}""");
        TestGame.setRecipe(dir, "ammo", "ingots.json", """
                {"id": "galtefen:press/ingots", "result": "minecraft:iron_ingot", "count": 2, "display_name": "Ingots",
                 "materials": [{"item": "minecraft:gunpowder", "count": 3}]}""");
        return TestGame.start(dir);
    }

    private static List<String> draw(Screen screen) {
        // The GuiGraphics records every string drawn, so tests can look for labels.
        GuiGraphics g = new GuiGraphics(screen.width, screen.height);
        screen.render(g, 0, 0, 1f);
        return g.strings;
    }

    /** Uses the station, clicks the first listed recipe, types the amount into Amt and clicks CRAFT. */
    private static Screen craft(StandInHost host, Block block, BlockPos pos, char amount) throws Exception {
        host.place(block, pos, Direction.NORTH);
        host.use(pos);
        Screen screen = Minecraft.getInstance().screen;
        // All click points are offsets from a 402 × 240 panel centred on the screen, so changing
        // the screen layout moves them.
        int left = (screen.width - 402) / 2, top = (screen.height - 240) / 2;
        screen.mouseClicked(left + 20, top + 60, 0);
        host.tick(1);
        screen.mouseClicked(left + 270, top + 186, 0);
        screen.keyPressed(259, 0, 0);
        screen.charTyped(amount, 0);
        // This click hits CRAFT, which sends the craft with the amount now in Amt.
        screen.mouseClicked(left + 220, top + 185, 0);
        return screen;
    }

    /** An ammo press at BENCH, and that much gunpowder in the player's inventory. */
    private static AmmoPressBlockEntity press(StandInHost host, int gunpowder) {
        host.place(ModRegistries.AMMO_PRESS.get(), BENCH, Direction.NORTH);
        host.player.getInventory().add(new ItemStack(Items.GUNPOWDER, gunpowder));
        return (AmmoPressBlockEntity) host.level.getBlockEntity(BENCH);
    }

    private static int count(StandInHost host, ItemStack like) {
        int n = 0;
        // Slots 0 to 40: 36 main slots, 4 armour slots and the offhand.
        for (int i = 0; i < 41; i++) {
            ItemStack s = host.player.getInventory().getItem(i);
            // Both item and components must match, so only rifles identical to the crafted one are
            // counted.
            if (ItemStack.isSameItemSameComponents(s, like)) n += s.getCount();
        }
        return n;
    }

    @Test
    void workbenchListsSearchesAndCraftsAGunOntoThePad() throws Exception {
        StandInHost host = start();
        host.player.getInventory().add(new ItemStack(Items.IRON_INGOT, 5));
        host.tick(1);
        Screen screen = craft(host, ModRegistries.WEAPON_WORKBENCH.get(), BENCH, '2');
        assertInstanceOf(WorkbenchScreen.class, screen);
        // Two rifles at 2 steels each take 4 of the 5 ingots, leaving 1.
        assertEquals(1, host.player.getInventory().getItem(0).getCount());
        host.tick(10);
        // After 10 ticks the screen shows the recipe, one search result and the progress labels.
        assertTrue(draw(screen).containsAll(List.of("Test Rifle", "Results: 1", "Progress", "...")));
        WorkbenchBlockEntity be = (WorkbenchBlockEntity) host.level.getBlockEntity(BENCH);
        host.tick(be.getCraftDuration());
        // A copy is kept because the clicks below empty this slot.
        ItemStack rifle = be.getOutput().getStackInSlot(0).copy();
        assertEquals("Test Rifle", rifle.getHoverName().getString());
        // Each rifle takes its own output slot, so slot 1 holds the second one.
        assertEquals(1, be.getOutput().getStackInSlot(1).getCount());

        int left = (screen.width - 402) / 2, top = (screen.height - 240) / 2;
        screen.mouseClicked(left + 52, top + 226, 0);
        screen.mouseClicked(left + 70, top + 226, 0);
        // The two clicks on the output pad move both rifles into the inventory.
        assertEquals(2, count(host, rifle));
        assertTrue(be.getOutput().getStackInSlot(0).isEmpty());

        screen.mouseClicked(left + 20, top + 38, 0);
        screen.charTyped('z', 0);
        // The search "z" matches no recipe.
        assertTrue(draw(screen).contains("Results: 0"));
        // The inventory key's letter (E) typed into the focused search box is entered, not a close.
        screen.keyPressed(69, 0, 0);
        screen.charTyped('e', 0);
        assertSame(screen, Minecraft.getInstance().screen);
        assertTrue(draw(screen).contains("ze"));
    }

    @Test
    void ammoPressCraftsTheBatchAndStateIsSavedAndSynced() throws Exception {
        StandInHost host = start();
        host.player.getInventory().add(new ItemStack(Items.GUNPOWDER, 7));
        host.tick(1);
        BlockPos pos = new BlockPos(-2, 64, 0);
        Screen screen = craft(host, ModRegistries.AMMO_PRESS.get(), pos, '2');
        assertInstanceOf(AmmoPressScreen.class, screen);
        // The inventory key pressed while the Amt box has focus leaves the screen open.
        screen.keyPressed(69, 0, 0);
        assertSame(screen, Minecraft.getInstance().screen);
        // 7 gunpowder minus 3 × 2 for two units leaves 1.
        assertEquals(1, count(host, new ItemStack(Items.GUNPOWDER)));
        AmmoPressBlockEntity be = (AmmoPressBlockEntity) host.level.getBlockEntity(pos);
        AmmoPressBlockEntity client = (AmmoPressBlockEntity) Minecraft.getInstance().level.getBlockEntity(pos);
        host.tick(10);
        // The client copy follows in steps of 5 ticks.
        assertTrue(client.isCrafting());
        // The client's timer lags the server's 10, but by less than one 5-tick step.
        assertTrue(client.getCraftTimer() > 5 && client.getCraftTimer() <= 10);

        CompoundTag saved = be.saveWithoutMetadata(RegistryAccess.EMPTY);
        AmmoPressBlockEntity loaded = new AmmoPressBlockEntity(pos, be.getBlockState());
        loaded.loadWithComponents(saved, RegistryAccess.EMPTY);
        // The saved data keeps the recipe, duration, timer, quantity and the crafter's UUID.
        assertEquals(INGOTS, loaded.getCraftRecipeId());
        assertEquals(be.getCraftDuration(), loaded.getCraftDuration());
        assertEquals(10, loaded.getCraftTimer());
        assertEquals(2, loaded.getCraftQuantity());
        assertEquals(host.player.getUUID(), loaded.getCrafterId());

        host.tick(be.getCraftDuration());
        assertFalse(be.isCrafting());
        // Two units of 2 ingots put 4 in output slot 0, and the client's copy shows the same.
        assertEquals(4, be.getOutput().getStackInSlot(0).getCount());
        assertEquals(4, client.getOutput().getStackInSlot(0).getCount());
        assertFalse(client.isCrafting());
        // Loading the finished state into the same object clears its crafting flag and keeps the
        // output.
        loaded.loadWithComponents(be.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        assertFalse(loaded.isCrafting());
        assertEquals(4, loaded.getOutput().getStackInSlot(0).getCount());
    }

    @Test
    void craftPacketRefusalsEachShowTheirMessage() throws Exception {
        StandInHost host = start();
        // A press with no gunpowder; each refusal below is read from the last message the player
        // received.
        AmmoPressBlockEntity be = press(host, 0);
        List<String> said = host.player.messages;
        PacketDistributor.sendToServer(new StationCraftPacket(INGOTS, BENCH, 1));
        assertEquals("§cMissing materials", said.get(said.size() - 1));
        // This is the known position but an unknown recipe id.
        PacketDistributor.sendToServer(new StationCraftPacket(ResourceLocation.parse("galtefen:nope"), BENCH, 1));
        assertEquals("§cUnknown recipe", said.get(said.size() - 1));
        // No station stands at (0, 64, 0).
        PacketDistributor.sendToServer(new StationCraftPacket(INGOTS, new BlockPos(0, 64, 0), 1));
        assertEquals("§cStation not found", said.get(said.size() - 1));
        // 20 blocks away is out of range; the player is then moved back next to the press.
        host.player.setPos(20, 64, 0);
        PacketDistributor.sendToServer(new StationCraftPacket(INGOTS, BENCH, 1));
        assertEquals("§cToo far from station", said.get(said.size() - 1));
        host.player.setPos(0.5, 64, 0.5);

        host.player.getInventory().add(new ItemStack(Items.GUNPOWDER, 64));
        // All nine output slots are full, so the craft is refused even though the materials are
        // there.
        for (int i = 0; i < 9; i++) be.getOutput().setStackInSlot(i, new ItemStack(Items.REDSTONE, 64));
        PacketDistributor.sendToServer(new StationCraftPacket(INGOTS, BENCH, 1));
        assertEquals("§cOutput full — clear the Output slots", said.get(said.size() - 1));
        for (int i = 0; i < 9; i++) be.getOutput().setStackInSlot(i, ItemStack.EMPTY);
        PacketDistributor.sendToServer(new StationCraftPacket(INGOTS, BENCH, 1));
        assertTrue(be.isCrafting());
        PacketDistributor.sendToServer(new StationCraftPacket(INGOTS, BENCH, 1));
        // A second craft while one is running is refused and takes nothing: 64 − 3 = 61 gunpowder
        // remain.
        assertEquals("§eAlready crafting...", said.get(said.size() - 1));
        assertEquals(61, count(host, new ItemStack(Items.GUNPOWDER)));
    }

    @Test
    void quantityIsClampedAndTheDurationGrowsWithMaterialsAndUnits() throws Exception {
        StandInHost host = start();
        AmmoPressBlockEntity be = press(host, 64);
        assertTrue(StationCraftingLogic.tryStart(host.player, be, INGOTS, 0));
        // A quantity of 0 is raised to 1, and one unit takes 112 ticks.
        assertEquals(1, be.getCraftQuantity());
        assertEquals(112, be.getCraftDuration());
        be.clearCraft();
        assertTrue(StationCraftingLogic.tryStart(host.player, be, INGOTS, 5));
        // Five units take 192 ticks, 80 more than one unit, which is 20 ticks for each extra unit.
        assertEquals(192, be.getCraftDuration());
        be.clearCraft();
        // Enough gunpowder for 64 units at 3 each (192) is added.
        host.player.getInventory().add(new ItemStack(Items.GUNPOWDER, 64 * 3));
        assertTrue(StationCraftingLogic.tryStart(host.player, be, INGOTS, 500));
        assertEquals(64, be.getCraftQuantity());
        // 500 is clamped to 64 units. The duration is 400 rather than 112 + 63 × 20 = 1372, so it
        // stops at that value.
        assertEquals(400, be.getCraftDuration());
    }

    @Test
    void resultThatNoLongerFitsDropsAsItemEntities() throws Exception {
        StandInHost host = start();
        AmmoPressBlockEntity be = press(host, 6);
        assertTrue(StationCraftingLogic.tryStart(host.player, be, INGOTS, 2));
        // Every output slot holds 63 redstone except slot 4, which holds 63 iron ingots, so only
        // one of the 4 ingots fits.
        for (int i = 0; i < 9; i++) be.getOutput().setStackInSlot(i, new ItemStack(Items.REDSTONE, 63));
        be.getOutput().setStackInSlot(4, new ItemStack(Items.IRON_INGOT, 63));
        host.tick(be.getCraftDuration());
        assertEquals(64, be.getOutput().getStackInSlot(4).getCount());
        ItemEntity dropped = (ItemEntity) host.level.entities.get(0);
        // The other 3 ingots drop at y 65, one block above the press at y 64.
        assertEquals(3, dropped.getItem().getCount());
        assertEquals(65.0, dropped.getY());
    }

    @Test
    void switchedOffStationsNeitherOpenNorCraftNorList() throws Exception {
        StandInHost host = start();
        host.place(ModRegistries.WEAPON_WORKBENCH.get(), BENCH, Direction.NORTH);
        host.player.getInventory().add(new ItemStack(Items.IRON_INGOT, 5));
        Path file = dir.resolve("serverconfig/galtefen-server.toml");
        // The switch is set by editing the server toml text; reloadConfigs applies it.
        Files.writeString(file, Files.readString(file).replace("disableCustomStations = false", "disableCustomStations = true"));
        host.reloadConfigs();

        host.use(BENCH);
        assertNull(Minecraft.getInstance().screen);
        // Using the station opens no screen and only sends a message that includes "disabled".
        assertTrue(host.player.messages.get(host.player.messages.size() - 1).contains("disabled"));
        PacketDistributor.sendToServer(new StationCraftPacket(ResourceLocation.parse("galtefen:bench/rifle"), BENCH, 1));
        assertFalse(((WorkbenchBlockEntity) host.level.getBlockEntity(BENCH)).isCrafting());
        // The packet is refused and all 5 ingots are still held.
        assertEquals(5, count(host, new ItemStack(Items.IRON_INGOT)));
        assertTrue(TaczRecipeBridge.filter(host.level, StationRecipe.Category.GUN).isEmpty());

        // After a server restart the workbench grid recipe is gone, but the material recipes,
        // which have their own flag, stay.
        host.startServer(dir);
        assertTrue(host.level.getRecipeManager().byKey(ResourceLocation.parse("galtefen:weapon_workbench")).isEmpty());
        assertTrue(host.level.getRecipeManager().byKey(ResourceLocation.parse("galtefen:tin_ingot")).isPresent());
    }
}
