package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Stand-in (stubs/) for Minecraft's vanilla blocks. */
public final class Blocks {
    private Blocks() {}

    /**
     * Plain Block here; Minecraft's air is an AirBlock.
     */
    public static final Block AIR = BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace("air"),
            new Block(BlockBehaviour.Properties.of()));
}
