/*
 * Gives each monitor block its saved state (capture flag, screen size, and its place in a grid of
 * joined monitors) and keeps that grid consistent across placements. Placing or breaking a monitor
 * is expected to call notifyNeighbors, which reruns detectMultiblock on every monitor in the
 * surrounding 3x3x3 cube. Each run walks to the top-left corner of the connected wall and measures
 * its width and height. It then writes column, row and grid size into every member through
 * setGridInfo, which saves and syncs only when something changed. saveAdditional, loadAdditional
 * and getUpdateTag share one set of tag keys so stored and client copies line up.
 */
package com.milelor.windowtoworld.block;

import com.milelor.windowtoworld.registry.ModRegistry;
import com.milelor.windowtoworld.spawn.MobSpawnHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class MonitorBlockEntity extends BlockEntity {

    /**
     * Saved, loaded and sent to clients; the setter calls setChanged so a toggle is persisted.
     */
    private boolean capturing = true;
    /**
     * Held only in memory: neither saveAdditional nor getUpdateTag writes it, so each side's
     * instance keeps its own value and a reloaded monitor starts at false.
     */
    private boolean interacting = false;

    // Multiblock support
    private int screenWidth = 960;
    /**
     * Defaults of 960x540 match the fallbacks in loadAdditional, so a tag without these keys loads
     * as the same size.
     */
    private int screenHeight = 540;
    private int gridCol = 0;   // Column index in multiblock grid (0 = left)
    private int gridRow = 0;   // Row index in multiblock grid (0 = top)
    private int gridW = 1;     // Multiblock grid width in blocks
    private int gridH = 1;     // Multiblock grid height in blocks

    public MonitorBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.MONITOR_BLOCK_ENTITY, pos, state);
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
        setChanged();
    }

    public boolean isInteracting() {
        return interacting;
    }

    public void setInteracting(boolean interacting) {
        this.interacting = interacting;
    }

    // --- Multiblock getters ---

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getGridCol() {
        return gridCol;
    }

    public int getGridRow() {
        return gridRow;
    }

    public int getGridW() {
        return gridW;
    }

    public int getGridH() {
        return gridH;
    }

    /**
     * True only for a 1x1 grid, which is also the state of a monitor no detection pass has
     * reached.
     */
    public boolean isSolo() {
        return gridW == 1 && gridH == 1;
    }

    /**
     * Stores the size as given with no range check; unlike setGridInfo it marks the entity for
     * saving but does not push an update to clients.
     */
    public void setScreenDimensions(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        setChanged();
    }

    public Direction getFacing() {
        return getBlockState().getValue(MonitorBlock.FACING);
    }

    // --- Multiblock detection ---

    /**
     * Detects adjacent monitor blocks with the same facing and forms a grid.
     */
    public void detectMultiblock() {
        // Needed because detection reads neighbouring block entities through the level.
        if (level == null) return;

        Direction facing = getFacing();
        // Column indices grow along this direction, so column 0 is the end reached by walking the
        // opposite way.
        Direction right = getRightDirection(facing);

        // 1. Find top-left corner
        BlockPos topLeft = getBlockPos();
        // Climbs up first, then steps left; e.g. facing NORTH in a 3-wide, 2-high wall, starting
        // at the bottom middle moves up once and west once to reach the top-left block.
        while (isMonitorWithFacing(topLeft.above(), facing)) {
            topLeft = topLeft.above();
        }
        while (isMonitorWithFacing(topLeft.relative(right.getOpposite()), facing)) {
            topLeft = topLeft.relative(right.getOpposite());
        }

        // 2. Find grid dimensions (Width first, then Height)
        int w = 1;
        // Width is measured along the top row only; in the example, east offsets 1 and 2 match and
        // 3 fails, giving w = 3.
        while (isMonitorWithFacing(topLeft.relative(right, w), facing)) {
            w++;
        }

        int h = 1;
        // Counts full-width rows below the top row and stops at the first row with any gap; in the
        // example row 1 matches and row 2 fails, so h = 2.
        while (true) {
            boolean rowMatches = true;
            for (int i = 0; i < w; i++) {
                if (!isMonitorWithFacing(topLeft.below(h).relative(right, i), facing)) {
                    rowMatches = false;
                    break;
                }
            }
            if (rowMatches) h++;
            else break;
        }

        // 3. Update dimensions for all blocks in grid
        for (int row = 0; row < h; row++) {
            // Every member gets its own column and row but the same w and h; the bottom-middle
            // starting block ends as col 1, row 1 of a 3x2 grid.
            for (int col = 0; col < w; col++) {
                BlockPos gridPos = topLeft.below(row).relative(right, col);
                BlockEntity be = level.getBlockEntity(gridPos);
                if (be instanceof MonitorBlockEntity monitor) {
                    monitor.setGridInfo(col, row, w, h);
                }
            }
        }
    }

    /**
     * Skips saving and syncing when nothing changed, so repeated passes from notifyNeighbors over
     * one grid send no extra updates.
     */
    private void setGridInfo(int col, int row, int w, int h) {
        if (this.gridCol != col || this.gridRow != row || this.gridW != w || this.gridH != h) {
            this.gridCol = col;
            this.gridRow = row;
            this.gridW = w;
            this.gridH = h;
            setChanged();
            syncToClient();
        }
    }

    private boolean isMonitorWithFacing(BlockPos pos, Direction facing) {
        if (level == null) return false;
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof MonitorBlockEntity monitor) {
            return monitor.getFacing() == facing;
        }
        return false;
    }

    private void syncToClient() {
        // Client copies only receive updates, so the send happens on the server side alone.
        if (level != null && !level.isClientSide()) {
            // UPDATE_ALL updates neighbours and sends the new state to clients.
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * UP and DOWN fall through to EAST.
     */
    private static Direction getRightDirection(Direction facing) {
        return switch (facing) {
            case NORTH -> Direction.EAST;
            case SOUTH -> Direction.WEST;
            case EAST -> Direction.SOUTH;
            case WEST -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /**
     * Triggers a multiblock re-detection on all neighbors in a 3x3x3 area.
     */
    public static void notifyNeighbors(Level level, BlockPos pos) {
        // Covers 27 positions including pos itself, so diagonal neighbours and the block at pos
        // also re-detect.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockEntity be = level.getBlockEntity(pos.offset(x, y, z));
                    if (be instanceof MonitorBlockEntity monitor) {
                        monitor.detectMultiblock();
                    }
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("Capturing", this.capturing);
        output.putInt("ScreenWidth", this.screenWidth);
        output.putInt("ScreenHeight", this.screenHeight);
        output.putInt("GridCol", this.gridCol);
        output.putInt("GridRow", this.gridRow);
        output.putInt("GridW", this.gridW);
        output.putInt("GridH", this.gridH);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Fallbacks equal the field initializers: capturing, 960x540, a solo 1x1 grid at column 0,
        // row 0.
        this.capturing = input.getBooleanOr("Capturing", true);
        this.screenWidth = input.getIntOr("ScreenWidth", 960);
        this.screenHeight = input.getIntOr("ScreenHeight", 540);
        this.gridCol = input.getIntOr("GridCol", 0);
        this.gridRow = input.getIntOr("GridRow", 0);
        this.gridW = input.getIntOr("GridW", 1);
        this.gridH = input.getIntOr("GridH", 1);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet's contents come from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Writes the same keys and values as saveAdditional, leaving out interacting.
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Capturing", this.capturing);
        tag.putInt("ScreenWidth", this.screenWidth);
        tag.putInt("ScreenHeight", this.screenHeight);
        tag.putInt("GridCol", this.gridCol);
        tag.putInt("GridRow", this.gridRow);
        tag.putInt("GridW", this.gridW);
        tag.putInt("GridH", this.gridH);
        return tag;
    }

    /**
     * Server-side tick. Processes pending mob spawns.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, MonitorBlockEntity entity) {
        // All server-tick work is passed to MobSpawnHandler with this entity.
        MobSpawnHandler.processPendingSpawns(level, pos, state, entity);
    }
}
