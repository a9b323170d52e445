package com.milelor.windowtoworld;

import com.milelor.windowtoworld.registry.ModRegistry;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric main entry point, named in fabric.mod.json.
 */
public final class WindowToWorldMod implements ModInitializer {

    @Override
    public void onInitialize() {
        WindowToWorld.init();
        ModRegistry.register();
    }
}
