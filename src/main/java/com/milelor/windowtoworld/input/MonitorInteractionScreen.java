/*
 * Opens a full-screen, non-pausing overlay that routes the player's mouse and keyboard to the real
 * desktop while a monitor is in use. Each frame maps the in-game mouse position to a pixel on the
 * captured image and stores it as the cursor in the shared DynamicScreenTexture. Mouse events read
 * that cursor back, convert it to desktop coordinates with cursorToDesktop and hand them to
 * DesktopInputHandler. ESC closes the screen, navigation and function keys go as raw key presses,
 * and text goes through charTyped. Closing restores the system cursor, clears the monitor's
 * interacting flag and hides the texture cursor.
 */
package com.milelor.windowtoworld.input;

import com.milelor.windowtoworld.block.MonitorBlockEntity;
import com.milelor.windowtoworld.capture.ScreenCaptureManager;
import com.milelor.windowtoworld.render.DynamicScreenTexture;
import com.milelor.windowtoworld.render.MonitorBlockEntityRenderer;

import java.awt.Rectangle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Full-screen interaction overlay for an interacting monitor.
 * Captures all input and forwards it to the real desktop
 * via {@link DesktopInputHandler}.
 */
public class MonitorInteractionScreen extends Screen {

    /**
     * This block entity's interacting flag is cleared in onClose.
     */
    private final MonitorBlockEntity monitor;
    private final DesktopInputHandler inputHandler;
    private final DynamicScreenTexture screenTexture;

    public MonitorInteractionScreen(MonitorBlockEntity monitor) {
        super(Component.empty());
        this.monitor = monitor;
        // Uses the shared handler instance and calls its init each time a screen is constructed.
        this.inputHandler = DesktopInputHandler.getInstance();
        this.inputHandler.init();
        // The texture comes from a static accessor on the renderer, so the cursor set here is the
        // one the renderer holds.
        this.screenTexture = MonitorBlockEntityRenderer.getScreenTexture();
    }

    @Override
    protected void init() {
        super.init();
        // The system cursor stays hidden while this screen is open; onClose sets it back to
        // normal.
        long window = Minecraft.getInstance().getWindow().handle();
        // Hide cursor
        GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // No background; the hint text is drawn in extractRenderState.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // 1. Draw "Press ESC to exit desktop mode" text
        graphics.text(font,
                "[ESC] Exit Desktop Mode",
                4, 4, 0x88FFFFFF, false);

        // 2. Update software cursor position from the mouse position relative to the screen
        ScreenCaptureManager capture = ScreenCaptureManager.getInstance();
        // Cursor updates are skipped while either capture dimension is zero or negative.
        int w = capture.getCaptureWidth();
        int h = capture.getCaptureHeight();
        if (w > 0 && h > 0) {
            // Mouse position is clamped to 0..1; e.g. width 480, mouseX 120 gives u = 0.25, and
            // with w = 1920 px = (int)(0.75 * 1919) = 1439; height 270, mouseY 135, h = 1080 gives
            // py = (int)(0.5 * 1079) = 539.
            float u = Math.max(0, Math.min(1, (float) mouseX / width));
            float v = Math.max(0, Math.min(1, (float) mouseY / height));

            // Map UV to pixel coordinates, flipping U horizontally.
            int px = (int)((1.0f - u) * (w - 1));
            int py = (int)(v * (h - 1));
            screenTexture.setCursorPosition(px, py);
        }
    }

    /**
     * Converts the logical pixel cursor position (on the captured texture)
     * to absolute desktop coordinates.
     */
    private int[] cursorToDesktop() {
        ScreenCaptureManager capture = ScreenCaptureManager.getInstance();
        // Returns null when capture is stopped, bounds are missing, dimensions are invalid or the
        // cursor is negative; callers then drop the event.
        if (!capture.isRunning()) return null;

        Rectangle bounds = capture.getScreenBounds();
        if (bounds == null) return null;

        int cx = screenTexture.getCursorX();
        int cy = screenTexture.getCursorY();
        int w = capture.getCaptureWidth();
        int h = capture.getCaptureHeight();

        // Continuing the example: cx 1439 with w 1920 gives (1920 - 1 - 1439) / 1920 = 0.25, so a
        // 1920-wide bounds at x 0 yields desktopX 480; cy 539 with h 1080 over a 1080 height
        // yields desktopY 539.
        if (w <= 0 || h <= 0 || cx < 0 || cy < 0) return null;

        // The cursor position is mirrored horizontally, so flip cx back to real desktop space.
        int desktopX = bounds.x + (int)((double) (w - 1 - cx) / w * bounds.width);
        int desktopY = bounds.y + (int)((double) cy / h * bounds.height);

        return new int[]{desktopX, desktopY};
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int[] desk = cursorToDesktop();
        if (desk != null) {
            inputHandler.pressAtPosition(desk[0], desk[1], event.button());
        }
        // Returning true consumes the event even when nothing was sent, so no default screen
        // handling runs.
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double offsetX, double offsetY) {
        int[] desk = cursorToDesktop();
        if (desk != null) {
            inputHandler.dragToPosition(desk[0], desk[1]);
        }
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        int[] desk = cursorToDesktop();
        if (desk != null) {
            inputHandler.releaseAtPosition(desk[0], desk[1], event.button());
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int[] desk = cursorToDesktop();
        // The sign is flipped and truncated toward zero, so one notch down (scrollY -1) sends 1,
        // while a fractional -0.5 sends 0.
        if (desk != null) {
            // scrollY is negative when scrolling down in Minecraft
            inputHandler.scrollAtPosition(desk[0], desk[1], (int)-scrollY);
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // ESC is checked before forwarding and keyReleased skips it too, so the desktop never sees
        // it.
        if (event.isEscape()) {
            onClose(); // ESC always exits
            return true;
        }
        // Only non-text keys are sent as presses; letters, digits and punctuation reach the
        // desktop through charTyped as code points.
        if (isForwardableKey(event.key())) {
            inputHandler.keyPress(event.key());
        }
        return true;
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        if (!event.isEscape() && isForwardableKey(event.key())) {
            inputHandler.keyRelease(event.key());
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // The typed code point is passed on as is, so shifted and layout-specific characters
        // arrive already resolved.
        inputHandler.typeChar(event.codepoint());
        return true;
    }

    private static boolean isForwardableKey(int key) {
        return switch (key) {
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_BACKSPACE,
                 GLFW.GLFW_KEY_INSERT, GLFW.GLFW_KEY_DELETE, GLFW.GLFW_KEY_RIGHT,
                 GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_UP,
                 GLFW.GLFW_KEY_PAGE_UP, GLFW.GLFW_KEY_PAGE_DOWN, GLFW.GLFW_KEY_HOME,
                 GLFW.GLFW_KEY_END, GLFW.GLFW_KEY_KP_ENTER -> true;
            // Relies on GLFW's F1–F25 codes forming one contiguous run.
            default -> key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F25;
        };
    }

    @Override
    public void onClose() {
        // The system cursor is restored before the screen closes; the monitor flag and texture
        // cursor are cleared afterwards.
        long window = Minecraft.getInstance().getWindow().handle();
        // Release cursor
        GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);

        super.onClose();
        monitor.setInteracting(false);

        // Hide the software cursor when desktop mode is exited
        screenTexture.hideCursor();
    }

    @Override
    public boolean isPauseScreen() {
        return false; // Game must continue while at the desktop
    }
}
