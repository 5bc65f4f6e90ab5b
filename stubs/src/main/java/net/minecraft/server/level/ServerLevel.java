package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for Minecraft's server level. */
public class ServerLevel extends Level {
    public ServerLevel(RecipeManager recipeManager) { super(false, recipeManager); }
}
