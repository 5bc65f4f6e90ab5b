package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Stand-in (stubs/) for Minecraft's block hit: the block that was aimed at. */
public record BlockHitResult(BlockPos getBlockPos) {
}
