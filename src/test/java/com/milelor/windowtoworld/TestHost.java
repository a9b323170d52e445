/*
 * Runs the mod's Fabric entry points once, then gives tests helpers built on the Minecraft
 * singleton. They place monitors at z 0 with a chosen yaw, click them, and draw frames of block
 * entities into a BufferBuilder. They also read the last texture upload, poll a condition with a
 * timeout and show a borderless desktop window.
 */
package com.milelor.windowtoworld;

import com.milelor.windowtoworld.block.MonitorBlockEntity;
import com.milelor.windowtoworld.registry.ModRegistry;
import com.milelor.windowtoworld.render.MonitorBlockEntityRenderer;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The host's part for the tests: starts the mod once through fabric.mod.json, places and uses
 * monitors as a player would, and draws frames.
 */
final class TestHost {

    static {
        // The static block runs once, at class initialization, and the main entry points run
        // before the client ones.
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /**
     * Calling this forces class initialization, so the entry points above have run before it
     * returns, and later calls do nothing.
     */
    static void start() {
    }

    /** Yaw 0 looks south, so the monitor faces north; yaw 270 makes it face west. */
    static MonitorBlockEntity place(Level level, int x, int y, float yaw) {
        Player player = new Player(level);
        player.setYRot(yaw);
        BlockPos pos = new BlockPos(x, y, 0);
        ModRegistry.MONITOR_BLOCK_ITEM.place(new BlockPlaceContext(player, new ItemStack(ModRegistry.MONITOR_BLOCK_ITEM), pos));
        // If placement left no block entity at pos this gives null, and a block entity of another
        // kind throws ClassCastException.
        return (MonitorBlockEntity) level.getBlockEntity(pos);
    }

    static void use(MonitorBlockEntity monitor, boolean sneaking) {
        Player player = new Player(monitor.getLevel());
        player.setShiftKeyDown(sneaking);
        // The hit point is fixed at (0.5, 64.5, 0) for any monitor position and uses the monitor's
        // own facing.
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64.5, 0), monitor.getFacing(), monitor.getBlockPos(), false);
        monitor.getBlockState().useWithoutItem(monitor.getLevel(), player, hit);
    }

    /** Draws one frame of the level into the buffer; returns the submitted render types. */
    static List<RenderType> frame(Level level, BufferBuilder buffer) {
        List<RenderType> types = new ArrayList<>();
        // Render types are recorded in the order they are submitted, and each geometry is written
        // into the buffer at once with the collector's last pose.
        Minecraft.getInstance().renderFrame(level.getBlockEntities(), (poseStack, type, geometry) -> {
            types.add(type);
            geometry.render(poseStack.last(), buffer);
        });
        return types;
    }

    /** The last upload of the monitors' texture, or null. */
    static int[] uploaded() {
        // Gives null if nothing is registered under the screen texture's id or it was never
        // uploaded.
        DynamicTexture texture = (DynamicTexture) Minecraft.getInstance().getTextureManager()
                .getTexture(MonitorBlockEntityRenderer.getScreenTexture().getTextureId());
        return texture == null ? null : texture.getUploadedPixels();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, and a timeout fails the test with
        // AssertionError.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    /** Shows a borderless window in the desktop's top-left corner. */
    static JFrame desktopWindow(JComponent content, int width, int height) throws Exception {
        JFrame window = new JFrame();
        // The window is built and shown on the Swing event thread while this waits, and then 300
        // ms pass before it is returned.
        SwingUtilities.invokeAndWait(() -> {
            window.setUndecorated(true);
            window.add(content);
            window.setBounds(0, 0, width, height);
            window.setVisible(true);
        });
        Thread.sleep(300);
        return window;
    }
}
