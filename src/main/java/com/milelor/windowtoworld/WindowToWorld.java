package com.milelor.windowtoworld;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entry point for the Windows to World mod.
 * Handles common initialization logic.
 */
public final class WindowToWorld {

    public static final String MOD_ID = "windowtoworld";
    public static final String MOD_NAME = "Windows to World";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * Common initialization.
     */
    public static void init() {
        configureAwt();
        LOGGER.info("{} initialized", MOD_NAME);
    }

    /**
     * Turns off the Direct3D and DirectDraw Java2D pipelines. Java2D reads these properties when
     * it starts, so this must run before any AWT use.
     */
    public static void configureAwt() {
        System.setProperty("sun.java2d.d3d", "false");
        System.setProperty("sun.java2d.noddraw", "true");
    }
}
