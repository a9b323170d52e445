package com.milelor.windowtoworld;

import com.milelor.windowtoworld.block.MonitorBlockEntity;
import com.milelor.windowtoworld.input.MonitorInteractionScreen;
import com.milelor.windowtoworld.registry.ModRegistry;
import com.milelor.windowtoworld.render.MonitorBlockEntityRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Fabric client entry point, named in fabric.mod.json.
 */
public final class WindowToWorldClient implements ClientModInitializer {

    @Override
    @SuppressWarnings("unchecked")
    public void onInitializeClient() {
        BlockEntityRenderers.register((BlockEntityType<MonitorBlockEntity>) ModRegistry.MONITOR_BLOCK_ENTITY, MonitorBlockEntityRenderer::new);
    }

    /**
     * Opens desktop mode for a monitor. It lives here so that the block names no client class.
     */
    public static void openDesktopMode(MonitorBlockEntity monitor) {
        monitor.setInteracting(true);
        Minecraft.getInstance().setScreen(new MonitorInteractionScreen(monitor));
    }
}
