/*
 * Runs one daemon thread that repeatedly grabs a screen region, scales the image to the configured
 * size and publishes it as an int array. Frames are handed out through a single-slot
 * AtomicReference, and consumers return spent arrays through a queue for reuse. start fills the
 * bounds and size before launching the thread; the fields are volatile so other threads read their
 * current values. The same loop drains a watch on the user's Desktop folder and forwards known
 * filenames to MobSpawnHandler. Any exception ends the loop, and because isRunning checks whether
 * the thread is alive, start can launch a new one afterwards.
 */
package com.milelor.windowtoworld.capture;

import com.milelor.windowtoworld.WindowToWorld;
import com.milelor.windowtoworld.spawn.MobImageRegistry;
import com.milelor.windowtoworld.spawn.MobSpawnHandler;

import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.world.entity.EntityType;

/**
 * Captures screen device {@link ScreenCaptureConfig#monitorIndex} on a background thread and hands
 * out the newest frame. While it runs, the same thread queues a mob for each new file in the
 * desktop folder whose name {@link MobImageRegistry} knows.
 */
public final class ScreenCaptureManager {

    /**
     * Eager singleton, so the process has one frame slot and at most one live capture thread.
     */
    private static final ScreenCaptureManager INSTANCE = new ScreenCaptureManager();

    /**
     * Holds at most one unpolled frame; a newer publish replaces it and sends the old array to the
     * pool.
     */
    private final AtomicReference<int[]> latestFrame = new AtomicReference<>();
    /**
     * Pool of arrays returned by recycleFrame or displaced in publish; an array of the wrong
     * length is dropped when it is taken out.
     */
    private final ConcurrentLinkedQueue<int[]> spareFrames = new ConcurrentLinkedQueue<>();
    private volatile Thread thread;
    private volatile Rectangle screenBounds;
    private volatile int captureWidth;
    private volatile int captureHeight;

    public static ScreenCaptureManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        // The synchronized method and this check together stop two callers from starting two
        // threads; a dead thread counts as not running, so a stopped loop can be restarted.
        if (isRunning()) return;
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        // If monitorIndex is not below the device count, this throws
        // ArrayIndexOutOfBoundsException before any thread exists.
        Rectangle bounds = screens[ScreenCaptureConfig.monitorIndex].getDefaultConfiguration().getBounds();
        // Example: a 1920x1080 screen at scale 0.5 gives 960x540; Math.max keeps a tiny scale from
        // producing a zero-sized frame.
        captureWidth = Math.max(1, Math.round(bounds.width * ScreenCaptureConfig.resolutionScale));
        captureHeight = Math.max(1, Math.round(bounds.height * ScreenCaptureConfig.resolutionScale));
        // The loop copies screenBounds once when it starts, so it must be assigned before
        // thread.start().
        screenBounds = bounds;
        thread = new Thread(this::captureLoop, "WindowToWorld screen capture");
        // As a daemon, the capture thread does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isRunning() {
        Thread current = thread;
        return current != null && current.isAlive();
    }

    public Rectangle getScreenBounds() {
        return screenBounds;
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    public int getCaptureHeight() {
        return captureHeight;
    }

    /**
     * Returns the newest frame not yet polled, or null. Pixels are 0xRRGGBB, top row first.
     */
    public int[] pollFrame() {
        // getAndSet(null) empties the slot, so each frame goes to at most one caller; that caller
        // can hand the array back through recycleFrame.
        return latestFrame.getAndSet(null);
    }

    public void recycleFrame(int[] frame) {
        spareFrames.offer(frame);
    }

    private void captureLoop() {
        Rectangle bounds = screenBounds;
        Path desktop = Path.of(System.getProperty("user.home"), "Desktop");
        GdiScreenCapturer gdi = new GdiScreenCapturer();
        try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
            // GDI exists only on Windows; elsewhere init returns false and AWT Robot captures.
            Robot robot = gdi.init(bounds.x, bounds.y, bounds.width, bounds.height) ? null : new Robot();
            WatchKey desktopKey = null;
            while (true) {
                long started = System.currentTimeMillis();
                // gdi.capture may return null; that pass then publishes nothing but still checks
                // the folder and sleeps.
                BufferedImage image = robot != null ? robot.createScreenCapture(bounds) : gdi.capture();
                if (image != null) publish(image);
                // Registered once the folder exists, so files already in it are never new.
                if (desktopKey == null && Files.isDirectory(desktop)) {
                    desktopKey = desktop.register(watcher, StandardWatchEventKinds.ENTRY_CREATE);
                } else if (desktopKey != null) {
                    queueMobImages(desktopKey);
                }
                long elapsed = System.currentTimeMillis() - started;
                // The time already spent is subtracted, so a 100 ms interval with 30 ms of work
                // sleeps 70 ms; the floor of 1 ms still yields when a pass overruns.
                Thread.sleep(Math.max(1, ScreenCaptureConfig.getCaptureIntervalMs() - elapsed));
            }
        } catch (Exception e) {
            // Any exception ends the loop for good, including a failure to create the Robot and an
            // InterruptedException from sleep.
            WindowToWorld.LOGGER.error("Screen capture stopped", e);
        } finally {
            // dispose runs whether or not GDI init succeeded.
            gdi.dispose();
        }
    }

    private void publish(BufferedImage image) {
        int w = captureWidth;
        int h = captureHeight;
        // Images of another pixel type or size are redrawn into a TYPE_INT_RGB image of the
        // capture size, so the cast below always finds a DataBufferInt holding w*h pixels.
        if (image.getType() != BufferedImage.TYPE_INT_RGB || image.getWidth() != w || image.getHeight() != h) {
            BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.drawImage(image, 0, 0, w, h, null);
            graphics.dispose();
            image = scaled;
        }
        int[] frame = spareFrames.poll();
        // A pooled array is reused only when its length matches, so arrays left over from an
        // earlier size are discarded here.
        if (frame == null || frame.length != w * h) frame = new int[w * h];
        System.arraycopy(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0, frame, 0, w * h);
        // If the previous frame was never polled, it goes back to the pool rather than being lost.
        int[] unpolled = latestFrame.getAndSet(frame);
        if (unpolled != null) spareFrames.offer(unpolled);
    }

    private static void queueMobImages(WatchKey key) {
        for (WatchEvent<?> event : key.pollEvents()) {
            // event.context() is the created entry's name relative to the folder; names the
            // registry does not know give null and are ignored.
            EntityType<?> type = MobImageRegistry.fromFilename(String.valueOf(event.context()));
            if (type != null) MobSpawnHandler.queueSpawn(type);
        }
        // reset re-arms the key; without it the key stays signalled and reports no further
        // creations.
        key.reset();
    }
}
