/*
 * Checks gun behaviour that SyncedConfig flags switch on. fire() builds a gun from its id and
 * shoots it once through ModernKineticGunItem with a new ShooterDataHolder. It then reads the x
 * velocity of every projectile now in the level and clears the entities, so the next call counts
 * only its own pellets. Each test checks the flagged behaviour, flips the static SyncedConfig
 * field mid-test and checks again. The three behaviours are spread, the blocking of grid recipes
 * and the muzzle flash scale.
 */
package com.galtefen.guns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.galtefen.TestGame;
import com.galtefen.config.SyncedConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.client.model.functional.MuzzleFlashRender;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Zero spread, the backpack/expert grid block and the bigger muzzle flash, through the mixins as the stand-in host's loader applies them. */
class GunMixinTest {
    @TempDir Path dir;

    /** Fires the gun once, straight ahead; the x drift of each pellet. */
    private static List<Double> fire(StandInHost host, String gun) {
        ItemStack stack = GunItemBuilder.create().setId(ResourceLocation.parse(gun)).build(RegistryAccess.EMPTY);
        ((ModernKineticGunItem) stack.getItem()).shoot(new ShooterDataHolder(), stack, host.player, () -> new Projectile(host.level));
        // Every entity is cast to Projectile, so the level must hold nothing else when this runs.
        List<Double> drift = host.level.entities.stream().map(e -> ((Projectile) e).getDeltaMovement().x()).toList();
        host.level.entities.clear();
        return drift;
    }

    @Test
    void singlePelletGunsShootWithoutSpreadWhileTheFlagIsOn() throws Exception {
        StandInHost host = TestGame.start(dir);
        List<Double> rifle = fire(host, "testpack:rifle");
        assertEquals(1, rifle.size());
        // The rifle's single projectile must have exactly zero x drift (no tolerance).
        assertEquals(0.0, rifle.get(0), 0.0);
        List<Double> shotgun = fire(host, "testpack:shotgun");
        assertEquals(8, shotgun.size());
        // The shotgun's 8 pellets all drift, so multi-pellet guns keep their spread while the flag
        // is on.
        assertTrue(shotgun.stream().allMatch(x -> x != 0.0));
        SyncedConfig.zeroInaccuracy = false;
        // With the flag off, the same rifle's projectile drifts.
        assertNotEquals(0.0, fire(host, "testpack:rifle").get(0));
    }

    @Test
    void backpackAndExpertGridRecipesDoNotMatchWhileStationsAreOn() throws Exception {
        StandInHost host = TestGame.start(dir);
        // A 2 × 1 grid holding two leather.
        CraftingInput leather = CraftingInput.of(2, 1, List.of(new ItemStack(Items.LEATHER), new ItemStack(Items.LEATHER)));
        ShapedRecipe saco = (ShapedRecipe) host.level.getRecipeManager().byKey(ResourceLocation.parse("nerdbackpacks:saco")).get().value();
        // This has the same shape and ingredients as `other` below, and only the result differs,
        // so the blocking depends on the result rather than the pattern.
        ShapedRecipe expert = new ShapedRecipe(2, 1, List.of(Ingredient.of(Items.LEATHER), Ingredient.of(Items.LEATHER)),
                new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("taczexpert:magazine"))));
        ShapedRecipe other = new ShapedRecipe(2, 1, List.of(Ingredient.of(Items.LEATHER), Ingredient.of(Items.LEATHER)),
                new ItemStack(Items.REDSTONE));
        assertFalse(saco.matches(leather, host.level));
        assertFalse(expert.matches(leather, host.level));
        assertTrue(other.matches(leather, host.level));
        // Disabling the custom stations lets both blocked recipes match again.
        SyncedConfig.disableCustomStations = true;
        assertTrue(saco.matches(leather, host.level));
        assertTrue(expert.matches(leather, host.level));
    }

    @Test
    void muzzleFlashIsBiggerWhileTheFlagIsOn() throws Exception {
        TestGame.start(dir);
        MuzzleFlashRender.render(new PoseStack(), 2.0);
        // With the flag on, a requested scale of 2.0 is drawn at 3.7; the tolerance covers float
        // rounding.
        assertEquals(3.7f, MuzzleFlashRender.lastDrawnScale, 1e-6);
        SyncedConfig.biggerMuzzleFlash = false;
        MuzzleFlashRender.render(new PoseStack(), 2.0);
        // With the flag off, the requested scale is drawn unchanged.
        assertEquals(2.0f, MuzzleFlashRender.lastDrawnScale);
    }
}
