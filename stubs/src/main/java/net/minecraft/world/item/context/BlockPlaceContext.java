package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for Minecraft's block placement context. */
public record BlockPlaceContext(Level getLevel, BlockPos getClickedPos, Player getPlayer, Direction getHorizontalDirection) {
}
