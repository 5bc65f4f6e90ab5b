package com.tacz.guns.crafting;

import java.util.List;

import com.tacz.guns.crafting.result.GunSmithTableResult;
import com.tacz.guns.init.ModRecipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for TACZ's gun-smith-table recipe: a result, its materials and its table tab. */
public class GunSmithTableRecipe implements Recipe<RecipeInput> {
    private final GunSmithTableResult result;
    private final List<GunSmithTableIngredient> inputs;
    private final ResourceLocation tab;

    public GunSmithTableRecipe(GunSmithTableResult result, List<GunSmithTableIngredient> inputs, ResourceLocation tab) {
        this.result = result;
        this.inputs = inputs;
        this.tab = tab;
    }

    public void init(HolderLookup.Provider registries) { result.init(registries); }

    public ItemStack getOutput() { return result.getResult(); }
    public GunSmithTableResult getResult() { return result; }
    public List<GunSmithTableIngredient> getInputs() { return inputs; }
    public ResourceLocation getTab() { return tab; }

    @Override public boolean matches(RecipeInput input, Level level) { return false; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return getOutput().copy(); }
    @Override public RecipeType<?> getType() { return ModRecipe.GUN_SMITH_TABLE_CRAFTING.get(); }
}
