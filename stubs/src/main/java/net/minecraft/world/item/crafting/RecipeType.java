package net.minecraft.world.item.crafting;

/** Stand-in (stubs/) for Minecraft's recipe type. */
public interface RecipeType<T extends Recipe<?>> {
    static <T extends Recipe<?>> RecipeType<T> simple(String id) {
        return new RecipeType<>() {
            @Override public String toString() { return id; }
        };
    }
}
