/*
 * Checks four public helpers against fixed inputs and expected outputs: image filenames to entity
 * types, a block hit to a screen pixel, GLFW key codes to AWT codes, and the capture interval at a
 * frame rate of zero.
 */
package com.milelor.windowtoworld;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.windowtoworld.capture.ScreenCaptureConfig;
import com.milelor.windowtoworld.input.GlfwToAwtKeyMap;
import com.milelor.windowtoworld.render.UVMapper;
import com.milelor.windowtoworld.spawn.MobImageRegistry;

import java.awt.event.KeyEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PublicCallsTest {

    @Test
    void publicCallsWorkAsWritten() {
        assertSame(EntityType.WITHER_SKELETON, MobImageRegistry.fromFilename("Wither Skeleton.png"));
        assertNull(MobImageRegistry.fromFilename("notes.txt"));

        BlockHitResult hit = new BlockHitResult(new Vec3(0.25, 0.5, 0), Direction.NORTH, new BlockPos(0, 0, 0), false);
        // The hit lies at x 0.25, y 0.5 on a north face, and on a 1920x1080 screen it is expected
        // at pixel (1439, 539).
        assertArrayEquals(new int[]{1439, 539}, UVMapper.toScreenPixel(hit, Direction.NORTH, 1920, 1080));

        assertEquals(KeyEvent.VK_ENTER, GlfwToAwtKeyMap.toAwtKeyCode(GLFW.GLFW_KEY_KP_ENTER));
        // Keypad Enter is expected to share the main Enter code, and GLFW_KEY_MENU is expected to
        // give -1.
        assertEquals(-1, GlfwToAwtKeyMap.toAwtKeyCode(GLFW.GLFW_KEY_MENU));

        int fps = ScreenCaptureConfig.captureFps;
        // The static rate is saved and put back afterwards so that later tests see the configured
        // value.
        ScreenCaptureConfig.captureFps = 0;
        assertEquals(1000, ScreenCaptureConfig.getCaptureIntervalMs());
        ScreenCaptureConfig.captureFps = fps;
    }
}
