/*
 * Checks desktop mode end to end with a Swing text field in a real window. Using a monitor opens
 * MonitorInteractionScreen and hides the GLFW cursor. A click on the screen moves the system
 * pointer to the matching desktop point and focuses the field. Forwarded key and character events
 * edit the field and fire its action. Escape closes the screen and restores the cursor and the
 * interacting flag.
 */
package com.milelor.windowtoworld;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.windowtoworld.block.MonitorBlockEntity;
import com.milelor.windowtoworld.capture.ScreenCaptureManager;
import com.milelor.windowtoworld.input.MonitorInteractionScreen;
import com.milelor.windowtoworld.render.MonitorBlockEntityRenderer;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JTextField;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DesktopModeTest {

    private static void key(MonitorInteractionScreen screen, int key) {
        // A press followed by a release, with no scancode or modifiers, makes one keystroke.
        screen.keyPressed(new KeyEvent(key, 0, 0));
        screen.keyReleased(new KeyEvent(key, 0, 0));
    }

    @Test
    void desktopModeForwardsInputUntilEscape() throws Exception {
        JTextField field = new JTextField("ab");
        // The listeners bump these counters on the Swing event thread while the awaits read them
        // from the test thread, hence the atomics.
        AtomicInteger clicks = new AtomicInteger();
        AtomicInteger enters = new AtomicInteger();
        field.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                clicks.incrementAndGet();
            }
        });
        field.addActionListener(e -> enters.incrementAndGet());
        JFrame window = TestHost.desktopWindow(field, 640, 100);
        try {
            ClientLevel level = new ClientLevel();
            MonitorBlockEntity monitor = TestHost.place(level, 0, 64, 0);
            // Starting capture fills getScreenBounds, which the pointer checks below read.
            ScreenCaptureManager.getInstance().start();
            // false means a plain use, which opens desktop mode instead of toggling capture.
            TestHost.use(monitor, false);
            MonitorInteractionScreen screen = assertInstanceOf(MonitorInteractionScreen.class, Minecraft.getInstance().screen);
            assertTrue(monitor.isInteracting());
            long handle = Minecraft.getInstance().getWindow().handle();
            assertEquals(GLFW.GLFW_CURSOR_HIDDEN, GLFW.glfwGetInputMode(handle, GLFW.GLFW_CURSOR));

            // A point a quarter across and a sixteenth down the GUI; it must fall on the field for
            // the click and focus check to pass.
            int mouseX = screen.width / 4;
            int mouseY = screen.height / 16;
            // One render pass with the mouse position runs before the click, in the same order as
            // in the game.
            screen.extractRenderState(new GuiGraphicsExtractor(), mouseX, mouseY, 0);
            screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
            screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, 0));
            Rectangle bounds = ScreenCaptureManager.getInstance().getScreenBounds();
            Point pointer = MouseInfo.getPointerInfo().getLocation();
            // The pointer must sit at the GUI point scaled to the captured screen, within 2
            // pixels: x 160 on a 640-wide GUI and a 1920-wide screen gives 480.
            assertEquals(mouseX * bounds.width / (double) screen.width, pointer.x, 2);
            assertEquals(mouseY * bounds.height / (double) screen.height, pointer.y, 2);
            TestHost.await(() -> clicks.get() == 1 && field.isFocusOwner());

            // The caret goes after "ab". The expected "ay" shows that Backspace removes the b, the
            // X key event types nothing, and only the character event adds y.
            field.setCaretPosition(2);
            key(screen, GLFW.GLFW_KEY_BACKSPACE);
            key(screen, GLFW.GLFW_KEY_X);
            screen.charTyped(new CharacterEvent('y', 0));
            key(screen, GLFW.GLFW_KEY_ENTER);
            // Enter fires the field's action listener exactly once.
            TestHost.await(() -> enters.get() == 1);
            assertEquals("ay", field.getText());

            // Escape must close the screen, restore the normal cursor, clear the interacting flag
            // and hide the texture cursor, which reads as -1.
            key(screen, GLFW.GLFW_KEY_ESCAPE);
            assertNull(Minecraft.getInstance().screen);
            assertEquals(GLFW.GLFW_CURSOR_NORMAL, GLFW.glfwGetInputMode(handle, GLFW.GLFW_CURSOR));
            assertFalse(monitor.isInteracting());
            assertEquals(-1, MonitorBlockEntityRenderer.getScreenTexture().getCursorX());
        } finally {
            // Disposed in finally so a failed assertion still closes the Swing window.
            window.dispose();
        }
    }
}
