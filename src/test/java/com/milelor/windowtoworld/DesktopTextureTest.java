/*
 * Checks the monitor texture in three ways. A red window at the desktop corner shows up at the
 * mirrored texture column. Two monitors side by side each sample one half of the u range. A cursor
 * drawn by DynamicScreenTexture disappears after hideCursor.
 */
package com.milelor.windowtoworld;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.windowtoworld.capture.ScreenCaptureManager;
import com.milelor.windowtoworld.render.DynamicScreenTexture;
import com.milelor.windowtoworld.render.MonitorBlockEntityRenderer;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.Test;

class DesktopTextureTest {

    @Test
    void desktopCornerShowsMirroredInTexture() throws Exception {
        JPanel red = new JPanel();
        red.setBackground(Color.RED);
        JFrame window = TestHost.desktopWindow(red, 100, 60);
        try {
            ClientLevel level = new ClientLevel();
            TestHost.place(level, 0, 64, 0);
            TestHost.frame(level, new BufferBuilder());
            int w = ScreenCaptureManager.getInstance().getCaptureWidth();
            TestHost.await(() -> {
                TestHost.frame(level, new BufferBuilder());
                int[] pixels = TestHost.uploaded();
                // Desktop pixel (10,10) maps to texture row 10, column w-11; the length check
                // ensures that row exists, and the expected value includes the forced 0xFF alpha.
                return pixels != null && pixels.length > 20 * w && pixels[10 * w + w - 11] == 0xFFFF0000;
            });
            // The unmirrored position must not be red, which shows the frame was flipped.
            assertNotEquals(0xFFFF0000, TestHost.uploaded()[10 * w + 10]);
        } finally {
            window.dispose();
        }
    }

    @Test
    void gridMonitorsSampleTheirHalves() throws Exception {
        ClientLevel level = new ClientLevel();
        TestHost.place(level, 0, 64, 0);
        TestHost.place(level, 1, 64, 0);
        BufferBuilder[] buffer = new BufferBuilder[1];
        // Retries until a frame yields two renderer entries; the one-element array lets the lambda
        // keep the last builder for the checks below.
        TestHost.await(() -> TestHost.frame(level, buffer[0] = new BufferBuilder()).size() == 2);
        for (int col = 0; col < 2; col++) {
            // Each monitor adds 8 vertices, and element 3 of each vertex is compared as u; sorting
            // puts the smallest first and the largest last.
            double[] us = buffer[0].vertices().subList(col * 8, col * 8 + 8).stream().mapToDouble(v -> v[3]).sorted().toArray();
            // The left monitor spans u 0 to 0.5 and the right one 0.5 to 1.
            assertEquals(col * 0.5, us[0]);
            assertEquals(col * 0.5 + 0.5, us[7]);
        }
    }

    @Test
    void cursorShowsUntilHidden() {
        TestHost.start();
        DynamicScreenTexture texture = MonitorBlockEntityRenderer.getScreenTexture();
        int[] frame = new int[20 * 10];
        Arrays.fill(frame, 0x336699);
        texture.pushBaseFrame(frame, 20, 10);
        texture.setCursorPosition(5, 5);
        texture.composeAndUpload();
        // Pixel (5,5) is the centre of the white cross.
        assertEquals(0xFFFFFFFF, TestHost.uploaded()[5 * 20 + 5]);
        texture.hideCursor();
        texture.composeAndUpload();
        // With the cursor hidden, the same pixel shows the base color with alpha added, so
        // 0x336699 reads as 0xFF336699.
        assertEquals(0xFF336699, TestHost.uploaded()[5 * 20 + 5]);
    }
}
