package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for Minecraft's client level. */
public class ClientLevel extends Level {
    /** How dark the sky is, 0 (night) to 1 (day); the stand-in's sun stands still. */
    public float skyDarken = 1f;

    public ClientLevel(RecipeManager recipeManager) { super(true, recipeManager); }

    public float getSkyDarken(float partialTick) { return skyDarken; }
}
