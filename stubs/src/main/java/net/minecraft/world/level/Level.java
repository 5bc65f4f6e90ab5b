package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in (stubs/) for Minecraft's level: block states and block entities by position, the
 * entities added to it, and the game time; {@link #tick()} runs the block entity tickers.
 */
public class Level {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private final RecipeManager recipeManager;
    private long gameTime;
    /** The client's copy of this server level (the stand-in's loopback), or null. */
    @Nullable public Level mirror;

    public Level(boolean isClientSide, RecipeManager recipeManager) {
        this.isClientSide = isClientSide;
        this.recipeManager = recipeManager;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Places the state; an entity block gets a fresh block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (mirror != null) mirror.setBlock(pos, state, flags);
        states.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public java.util.Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    /** Sends the block entity's update packet to the client copy of the level, when there is one. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        if (mirror == null || be == null || !(be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet)) return;
        BlockEntity copy = mirror.getBlockEntity(pos);
        if (copy != null) copy.onDataPacket(new Connection(), packet, registryAccess());
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    /** Sky and block light, 0..15, the same everywhere in the stand-in level. */
    public final int[] light = {15, 0};

    public int getBrightness(LightLayer layer, BlockPos pos) { return light[layer.ordinal()]; }

    public long getGameTime() { return gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public RecipeManager getRecipeManager() { return recipeManager; }

    /** One game tick: the time advances, then every block entity's ticker runs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }
}
