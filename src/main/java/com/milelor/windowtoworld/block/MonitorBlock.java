/*
 * Defines a horizontally facing monitor block that owns one MonitorBlockEntity per position. The
 * facing is set at placement so the front points back at the placer. Placing or removing a block
 * calls MonitorBlockEntity.notifyNeighbors so adjacent monitors can regroup into a grid. Only
 * non-client levels get a ticker, which forwards to MonitorBlockEntity.serverTick. Using the block
 * either toggles capture or, on the client, opens desktop mode.
 */
package com.milelor.windowtoworld.block;

import com.milelor.windowtoworld.WindowToWorldClient;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The monitor block. It faces the player who placed it and holds a {@link MonitorBlockEntity}.
 */
public class MonitorBlock extends Block implements EntityBlock {

    /**
     * The vanilla horizontal property limits values to NORTH, SOUTH, WEST and EAST.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public MonitorBlock(Properties properties) {
        super(properties);
        // NORTH only applies before placement; getStateForPlacement replaces it.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The property must be registered here, or setValue on FACING would fail because the state
        // definition would not contain it.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getOpposite turns the look direction into the facing. A player at yaw 0 looks south and
        // gets a NORTH-facing block; MonitorTest shows that yaw 270 gives WEST.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MonitorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels get no ticker, so serverTick never runs on the client copy.
        if (level.isClientSide()) return null;
        return (tickLevel, pos, tickState, entity) -> MonitorBlockEntity.serverTick(tickLevel, pos, tickState, (MonitorBlockEntity) entity);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Runs after the vanilla handling, when this block and its entity are already in the
        // level, so neighbours see it when they rescan.
        MonitorBlockEntity.notifyNeighbors(level, pos);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // Runs after the block is gone, so neighbours re-detect their grid without it; MonitorTest
        // shows a left monitor becomes solo once its partner is removed.
        MonitorBlockEntity.notifyNeighbors(level, pos);
    }

    /**
     * Sneak-use flips capture on both sides; plain use opens desktop mode on the client.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // A position without a monitor entity returns PASS so the click is left to other handlers.
        if (!(level.getBlockEntity(pos) instanceof MonitorBlockEntity monitor)) return InteractionResult.PASS;
        if (player.isShiftKeyDown()) {
            // A second sneak-use restores the previous value, as MonitorTest checks.
            monitor.setCapturing(!monitor.isCapturing());
        } else if (level.isClientSide()) {
            // The isClientSide guard keeps a server level from ever reaching the client-only
            // screen code in WindowToWorldClient.
            WindowToWorldClient.openDesktopMode(monitor);
        }
        // Both branches return SUCCESS, including a plain use on the server, where nothing
        // changes.
        return InteractionResult.SUCCESS;
    }
}
