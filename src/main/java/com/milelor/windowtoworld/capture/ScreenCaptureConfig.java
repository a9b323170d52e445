package com.milelor.windowtoworld.capture;

/**
 * Global configuration for screen capture settings.
 */
public final class ScreenCaptureConfig {

    /** Target capture frame rate. */
    public static int captureFps = 60;

    /** Resolution scale factor (1.0 = full resolution). */
    public static float resolutionScale = 1.0f;

    /** Index of the monitor to capture (0-based). */
    public static int monitorIndex = 0;

    /** Returns the capture interval in milliseconds. */
    public static long getCaptureIntervalMs() {
        // Clamps fps to at least 1 so it never divides by zero. Integer division: 60 fps gives 16
        // ms, and 0 or less gives 1000 ms.
        return 1000L / Math.max(1, captureFps);
    }
}
