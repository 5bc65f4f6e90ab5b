/*
 * Drives the mod end to end on StandInHost and prints what happens rather than asserting anything.
 * It starts a server in a game folder and runs each station in turn: place the block, use it, give
 * materials for two crafts of the first listed recipe, click through the screen, wait for the pad
 * and move the result into the inventory. Last it aims a scoped gun and turns the mouse wheel,
 * then stops the server.
 */
package example;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.galtefen.recipe.StationRecipe;
import com.galtefen.recipe.TaczRecipeBridge;
import com.galtefen.registry.ModRegistries;
import com.galtefen.station.StationCraftingLogic;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.StandInHost;

/**
 * Starts the mod on the stand-in host (stubs/) in a game folder (argument, default run/), logs a
 * player in and crafts the first listed recipe twice at the weapon workbench and the ammo press,
 * through their screens as a player would; then aims a scoped gun from the test gun pack
 * ({@code src/test/resources/data/}, on the example's classpath) and turns the mouse wheel.
 */
public final class RunExample {
    /**
     * The game folder is args[0] when one is given, else run, resolved against the working
     * directory. The server is stopped only if every step before it returns without throwing.
     */
    public static void main(String[] args) throws Exception {
        StandInHost host = StandInHost.load();
        host.startServer(Path.of(args.length > 0 ? args[0] : "run"));
        station(host, ModRegistries.WEAPON_WORKBENCH.get(), new BlockPos(2, 64, 0), StationRecipe.Category.GUN);
        station(host, ModRegistries.AMMO_PRESS.get(), new BlockPos(-2, 64, 0), StationRecipe.Category.AMMO);
        System.out.println("Messages to the player: " + host.player.messages + " " + host.clientPlayer.messages);
        scope(host);
        host.stopServer();
    }

    /**
     * Places the station facing south and uses it as the player. It returns early when no screen
     * opens, and when the category lists no recipe it closes the screen before returning.
     */
    private static void station(StandInHost host, Block block, BlockPos pos, StationRecipe.Category category) throws Exception {
        host.place(block, pos, Direction.SOUTH);
        System.out.println("Placed " + block.asItem().getName(ItemStack.EMPTY).getString() + " at " + pos);
        host.use(pos);
        Screen screen = Minecraft.getInstance().screen;
        // No screen opens when use does not open a menu, as when the block only sends the player
        // its disabled-stations message.
        if (screen == null) {
            System.out.println("  No screen opened.");
            return;
        }
        System.out.println("  Opened screen: " + screen.getTitle().getString());
        // Recipes are filtered on the client level for this category, and only the first one is
        // crafted.
        List<StationRecipe> listed = TaczRecipeBridge.filter(Minecraft.getInstance().level, category);
        System.out.println("  " + category + " recipes listed: " + listed.stream().map(StationRecipe::displayName).toList());
        if (listed.isEmpty()) {
            System.out.println("  The screen lists nothing: put set-recipe files in "
                    + host.gameDir().resolve("config/galtefen/set_recipes") + "/<category>/ (see README.txt there).");
            screen.onClose();
            return;
        }
        StationRecipe recipe = listed.get(0);
        // Each material gets its first accepted item at twice its count, so 3 gunpowder per craft
        // gives 6. A material that accepts no items is skipped.
        for (StationRecipe.Material m : recipe.materials()) {
            ItemStack[] options = m.ingredient().getItems();
            if (options.length > 0) host.player.getInventory().add(options[0].copyWithCount(m.count() * 2));
        }
        host.tick(1);
        System.out.println("  Gave the materials for 2 x " + recipe.displayName());
        // The screens' layout: a 402 x 240 image centred on the screen.
        int left = (screen.width - 402) / 2, top = (screen.height - 240) / 2;
        // Per the printed message, these clicks and keys select the recipe row, enter 2 in the Amt
        // field and press CRAFT. All positions are offsets from the centred image.
        screen.mouseClicked(left + 20, top + 60, 0);
        host.tick(1);
        screen.mouseClicked(left + 270, top + 186, 0);
        screen.keyPressed(259, 0, 0);
        screen.charTyped('2', 0);
        System.out.println("  Selected " + recipe.displayName() + ", typed 2 into Amt, clicking CRAFT");
        screen.mouseClicked(left + 220, top + 185, 0);
        // The block entity is read from the server-side level, whose ticker fills the pad. Waiting
        // stops at the first stack in pad slot 0 or after 1000 ticks, whichever comes first.
        var be = (StationCraftingLogic.CraftingStation) host.level.getBlockEntity(pos);
        int ticks = 0;
        while (be.getOutput().getStackInSlot(0).isEmpty() && ticks < 1000) {
            host.tick(1);
            ticks++;
        }
        // One frame is drawn into a fresh GuiGraphics so that the strings the screen wrote can be
        // printed.
        GuiGraphics g = new GuiGraphics(screen.width, screen.height);
        screen.render(g, 0, 0, 1f);
        System.out.println("  After " + ticks + " ticks the pad holds " + be.getOutput().getStackInSlot(0)
                + "; the screen shows " + g.strings);
        // The menu puts pad slot i at (44 + 18i, 218), and adding 8 lands in the middle of the
        // 16-pixel slot. So slot 0 is clicked at (left + 52, top + 226) and slot 3 at (left + 106,
        // top + 226); empty slots are skipped.
        for (int slot = 0; slot < StationCraftingLogic.OUTPUT_SLOTS; slot++) {
            if (!be.getOutput().getStackInSlot(slot).isEmpty()) screen.mouseClicked(left + 52 + slot * 18, top + 226, 0);
        }
        host.tick(1);
        System.out.println("  Quick-moved the pad into the inventory: the player holds " + count(host, recipe.result())
                + " x " + recipe.displayName());
        screen.onClose();
    }

    /** Aims a scoped gun from the gun packs on the classpath, draws frames, then turns the wheel on the variable scope. */
    private static void scope(StandInHost host) throws Exception {
        // The gun is built against an empty registry access. An empty stack means no gun pack on
        // the classpath defines testpack:rifle.
        ItemStack gun = GunItemBuilder.create().setId(ResourceLocation.parse("testpack:rifle")).build(RegistryAccess.EMPTY);
        if (gun.isEmpty()) {
            System.out.println("No gun pack with testpack:rifle on the classpath: no scope to show.");
            return;
        }
        host.player.getInventory().setItem(0, gun);
        host.tick(1);
        // Setting aimingProgress to 1 makes the three frames below draw the gun already aimed.
        host.clientPlayer.aimingProgress = 1f;
        for (int i = 0; i < 3; i++) host.frame();
        // The first pass is printed as the scope pass and the last as the main pass, and each
        // viewport array gives x, y, w and h.
        List<GameRenderer.Pass> passes = Minecraft.getInstance().gameRenderer.passes;
        System.out.println("Aiming " + gun.getHoverName().getString() + " with its 4x scope: scope pass FOV "
                + passes.get(0).fov() + ", main pass FOV " + passes.get(passes.size() - 1).fov()
                + ", lens region (x, y, w, h) " + Arrays.toString(passes.get(0).viewport()));

        ResourceLocation variable = ResourceLocation.parse("taczexpert:scope_nv_1_5");
        // The scope is installed by putting the attachment id under AttachmentId in a tag and
        // handing it to IGun as the SCOPE attachment.
        CompoundTag scope = new CompoundTag();
        scope.putString("AttachmentId", variable.toString());
        ((IGun) gun.getItem()).installAttachment(gun, AttachmentType.SCOPE, scope);
        host.tick(1);
        // One wheel step runs between two ticks. The printed zoom is the first entry of the
        // attachment's zoom array, or null when the client holds no index for it.
        host.scroll(1);
        host.tick(1);
        System.out.println("One wheel turn on " + variable + ": zoom " + TimelessAPI.getClientAttachmentIndex(variable)
                .map(i -> i.getZoom()[0]).orElse(null));
    }

    /**
     * Totals the counts of every inventory slot whose stack has the same item and components as
     * result, so a result split over several slots is summed.
     */
    private static int count(StandInHost host, ItemStack result) {
        int n = 0;
        for (int i = 0; i < host.player.getInventory().getContainerSize(); i++) {
            ItemStack s = host.player.getInventory().getItem(i);
            if (ItemStack.isSameItemSameComponents(s, result)) n += s.getCount();
        }
        return n;
    }
}
