package com.galtefen.mixin;

import com.galtefen.config.SyncedConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While the MWC stations are enabled ({@link SyncedConfig#stationsEnabled()}), shaped recipes whose
 * result belongs to the {@code nerdbackpacks} or {@code taczexpert} namespace never match in a
 * crafting grid. Keyed to the station flag, not to the material recipes.
 */
@Mixin(ShapedRecipe.class)
public class DisableNerdBackpackCraftingMixin {

    /**
     * require = 0 lets the game run if this target is not found. The descriptor must match
     * ShapedRecipe.matches exactly.
     */
    @Inject(method = "matches(Lnet/minecraft/world/item/crafting/CraftingInput;Lnet/minecraft/world/level/Level;)Z",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void galtefen$blockBackpackCrafting(CraftingInput input, Level level,
                                               CallbackInfoReturnable<Boolean> cir) {
        // With stations disabled, these recipes match normally.
        if (!SyncedConfig.stationsEnabled()) return;
        // Any exception leaves the vanilla match result in place.
        try {
            // Cast through Object, because the mixin class is not a ShapedRecipe subtype at
            // compile time.
            ShapedRecipe self = (ShapedRecipe) (Object) this;
            ItemStack result = self.getResultItem(level.registryAccess());
            if (result == null || result.isEmpty()) return;
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(result.getItem());
            if (key == null) return;
            String ns = key.getNamespace();
            // Only these exact namespaces are blocked; every other recipe falls through to the
            // normal check.
            if ("nerdbackpacks".equals(ns) || "taczexpert".equals(ns)) {
                cir.setReturnValue(false);
            }
        } catch (Throwable ignored) {
        }
    }
}
