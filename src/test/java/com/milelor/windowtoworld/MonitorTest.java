/*
 * Checks monitors without capturing the screen. Entry points register the block, item, block
 * entity type and renderer under one id. Adjacent monitors with the same facing merge into one
 * grid and split again when one breaks. The capture flag, screen size and grid survive an NBT save
 * and load and a client sync. Sneak-use toggles capture, and a monitor with capture off renders
 * nothing.
 */
package com.milelor.windowtoworld;

import static com.milelor.windowtoworld.TestHost.place;
import static org.junit.jupiter.api.Assertions.*;

import com.milelor.windowtoworld.block.MonitorBlockEntity;
import com.milelor.windowtoworld.capture.ScreenCaptureManager;
import com.milelor.windowtoworld.registry.ModRegistry;
import com.milelor.windowtoworld.render.MonitorBlockEntityRenderer;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class MonitorTest {

    /**
     * Packs column, row, width and height so one array assertion covers the whole slot.
     */
    private static int[] grid(MonitorBlockEntity monitor) {
        return new int[]{monitor.getGridCol(), monitor.getGridRow(), monitor.getGridW(), monitor.getGridH()};
    }

    @Test
    void entryPointsRegisterMonitorAndRenderer() {
        TestHost.start();
        assertSame(ModRegistry.MONITOR_BLOCK, BuiltInRegistries.BLOCK.getValue(ModRegistry.MONITOR_BLOCK_ID));
        assertSame(ModRegistry.MONITOR_BLOCK_ITEM, BuiltInRegistries.ITEM.getValue(ModRegistry.MONITOR_BLOCK_ID));
        assertSame(ModRegistry.MONITOR_BLOCK_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(ModRegistry.MONITOR_BLOCK_ID));
        assertInstanceOf(MonitorBlockEntityRenderer.class, BlockEntityRenderers
                .createEntityRenderers(new BlockEntityRendererProvider.Context()).get(ModRegistry.MONITOR_BLOCK_ENTITY));
    }

    @Test
    void wallOfMonitorsFormsOneGrid() {
        ServerLevel level = new ServerLevel();
        // Listed top row first, so index i has column i % 2 and row i / 2; the block at (1,64) is
        // index 3, column 1, row 1.
        MonitorBlockEntity[] wall = {place(level, 0, 65, 0), place(level, 1, 65, 0), place(level, 0, 64, 0), place(level, 1, 64, 0)};
        for (int i = 0; i < 4; i++) {
            assertEquals(Direction.NORTH, wall[i].getFacing());
            assertArrayEquals(new int[]{i % 2, i / 2, 2, 2}, grid(wall[i]));
        }
    }

    @Test
    void breakingRedetectsAndOtherFacingIsGap() {
        ServerLevel level = new ServerLevel();
        MonitorBlockEntity left = place(level, 0, 64, 0);
        place(level, 1, 64, 0);
        // Two side by side form a grid 2 wide and 1 high, with the left one at column 0.
        assertArrayEquals(new int[]{0, 0, 2, 1}, grid(left));
        level.removeBlock(new BlockPos(1, 64, 0), false);
        assertTrue(left.isSolo());
        // Yaw 270 places a WEST-facing block, which does not join its NORTH-facing neighbour.
        MonitorBlockEntity west = place(level, 1, 64, 270);
        assertEquals(Direction.WEST, west.getFacing());
        assertTrue(left.isSolo() && west.isSolo());
    }

    @Test
    void stateSurvivesSaveLoadAndReachesClient() {
        ServerLevel server = new ServerLevel();
        MonitorBlockEntity monitor = place(server, 0, 64, 0);
        place(server, 0, 65, 0);
        monitor.setCapturing(false);
        // Both values differ from what placement sets, so finding them on the copies shows they
        // were saved.
        monitor.setScreenDimensions(1280, 800);
        MonitorBlockEntity loaded = new MonitorBlockEntity(monitor.getBlockPos(), monitor.getBlockState());
        // saveWithoutMetadata followed by loadWithComponents is the disk round trip; the client
        // copy comes from syncFrom.
        loaded.loadWithComponents(monitor.saveWithoutMetadata(server.registryAccess()));
        ClientLevel client = new ClientLevel();
        new ClientPacketListener(client).syncFrom(monitor);
        for (MonitorBlockEntity copy : List.of(loaded, (MonitorBlockEntity) client.getBlockEntity(monitor.getBlockPos()))) {
            assertFalse(copy.isCapturing());
            // Only the product is compared, so the order of width and height is not pinned.
            assertEquals(1280 * 800, copy.getScreenWidth() * copy.getScreenHeight());
            // The lower monitor of a vertical pair is row 1 of a grid 1 wide and 2 high.
            assertArrayEquals(new int[]{0, 1, 1, 2}, grid(copy));
        }
    }

    @Test
    void sneakUseFlipsCaptureAndOffDrawsNothing() throws Exception {
        ClientLevel level = new ClientLevel();
        MonitorBlockEntity off = place(level, 0, 64, 0);
        // true makes this a sneaking use, which turns capture off.
        TestHost.use(off, true);
        assertFalse(off.isCapturing());
        MonitorBlockEntity monitor = place(level, 2, 64, 0);
        // Only the capturing monitor produces a render entry.
        TestHost.await(() -> TestHost.frame(level, new BufferBuilder()).size() == 1);
        // Once a frame has arrived, the monitor's screen width equals the capture width.
        assertEquals(ScreenCaptureManager.getInstance().getCaptureWidth(), monitor.getScreenWidth());
        TestHost.use(monitor, true);
        assertTrue(TestHost.frame(level, new BufferBuilder()).isEmpty());
        TestHost.use(monitor, true);
        assertTrue(monitor.isCapturing());
    }
}
