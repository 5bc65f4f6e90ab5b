package com.galtefen.station;

import com.galtefen.config.SyncedConfig;
import com.galtefen.registry.ModRegistries;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Weapon workbench block. It faces the player who placed it, holds a {@link WorkbenchBlockEntity}
 * and opens {@link WorkbenchMenu} on use. WorkbenchRenderer draws it, so the block has no model.
 */
public class WorkbenchBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<WorkbenchBlock> CODEC = simpleCodec(p -> new WorkbenchBlock());

    public WorkbenchBlock() {
        super(BlockBehaviour.Properties.of().strength(2.5f).noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** The front of the bench turns toward the placing player. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WorkbenchBlockEntity(pos, state);
    }

    /** Crafts advance on the server only; the client copy follows through update packets. */
    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != ModRegistries.WORKBENCH_BE.get()) return null;
        return (BlockEntityTicker<T>) (BlockEntityTicker<WorkbenchBlockEntity>) WorkbenchBlockEntity::serverTick;
    }

    /**
     * Opens the menu while stations are enabled; otherwise the player is told and nothing opens
     * (see disableCustomStations in GalteFenConfig).
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!SyncedConfig.stationsEnabled()) {
            player.displayClientMessage(Component.literal("§cCustom stations are disabled on this server"), true);
            return InteractionResult.CONSUME;
        }
        // The position goes along as extra data, so WorkbenchMenu.fromNetwork finds the same
        // block entity on the client.
        if (level.getBlockEntity(pos) instanceof WorkbenchBlockEntity be) {
            player.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }
}
