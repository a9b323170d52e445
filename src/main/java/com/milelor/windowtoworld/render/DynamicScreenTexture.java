/*
 * Keeps the latest desktop frame as an opaque ARGB array and copies it into a native image on each
 * composeAndUpload call, drawing a cross-shaped cursor on top. pushBaseFrame only stores the
 * pixels. composeAndUpload creates and registers the texture under one fixed id on first use or
 * after a size change, then uploads it. Cursor coordinates are texture pixels, with -1 meaning
 * hidden.
 */
package com.milelor.windowtoworld.render;

import com.milelor.windowtoworld.registry.ModRegistry;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * The desktop texture that every monitor samples: the newest frame mirrored left to right, with
 * the software cursor drawn over it. Texture column w-1-x holds desktop column x; the screen's
 * cursor math and the renderer's u order rest on that.
 */
public class DynamicScreenTexture
{
    /**
     * Half-length of each white arm in texture pixels; the black outline reaches one pixel
     * further.
     */
    private static final int CURSOR_ARM = 4;

    private final Identifier textureId = ModRegistry.id("monitor_screen");
    private DynamicTexture texture;
    private int[] base;
    private int width;
    private int height;
    /**
     * Set after the first upload and never cleared.
     */
    private boolean ready = false;
    /**
     * -1 in either coordinate hides the cursor, because composeAndUpload draws it only when both
     * are non-negative.
     */
    private int cursorX = -1;
    private int cursorY = -1;

    public Identifier getTextureId()
    {
        return textureId;
    }

    public boolean isReady()
    {
        return ready;
    }

    public void pushBaseFrame(int[] frame, int w, int h)
    {
        // The array is reused when the pixel count matches, so 20x10 after 10x20 keeps it, while
        // width and height still change.
        if (base == null || base.length != w * h)
        {
            base = new int[w * h];
        }
        width = w;
        height = h;
        for (int y = 0; y < h; y++)
        {
            int row = y * w;
            for (int x = 0; x < w; x++)
            {
                // Mirrors each row and forces alpha to 0xFF, since captured pixels are 0xRRGGBB.
                // With w=4, desktop x 0 lands at index row+3.
                base[row + w - 1 - x] = 0xFF000000 | frame[row + x];
            }
        }
    }

    public void composeAndUpload()
    {
        // Nothing can be shown until a frame has been pushed.
        if (base == null) return;
        // When the size changes, a new DynamicTexture is made and registered under the same id,
        // replacing the earlier one.
        if (texture == null || texture.getPixels().getWidth() != width || texture.getPixels().getHeight() != height)
        {
            texture = new DynamicTexture(() -> "windowtoworld monitor screen", new NativeImage(width, height, false));
            Minecraft.getInstance().getTextureManager().register(textureId, texture);
        }
        NativeImage image = texture.getPixels();
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // The full base frame is copied on every call, which erases the cursor drawn last
                // time before the new one is drawn.
                image.setPixel(x, y, base[y * width + x]);
            }
        }
        if (cursorX >= 0 && cursorY >= 0)
        {
            drawCursor(image);
        }
        texture.upload();
        ready = true;
    }

    /**
     * A white cross with a black outline, so it shows on light and dark desktops alike.
     */
    private void drawCursor(NativeImage image)
    {
        // The outline is two bars 3 pixels thick and 2*CURSOR_ARM+3 = 11 pixels long that cross at
        // the cursor.
        for (int d = -CURSOR_ARM - 1; d <= CURSOR_ARM + 1; d++)
        {
            for (int t = -1; t <= 1; t++)
            {
                plot(image, cursorX + d, cursorY + t, 0xFF000000);
                plot(image, cursorX + t, cursorY + d, 0xFF000000);
            }
        }
        // The white arms are one pixel wide and 9 long, drawn second so they sit inside the black
        // outline.
        for (int d = -CURSOR_ARM; d <= CURSOR_ARM; d++)
        {
            plot(image, cursorX + d, cursorY, 0xFFFFFFFF);
            plot(image, cursorX, cursorY + d, 0xFFFFFFFF);
        }
    }

    private static void plot(NativeImage image, int x, int y, int color)
    {
        // Pixels past the texture edge are skipped, so a cursor near a border is drawn partly.
        if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight())
        {
            image.setPixel(x, y, color);
        }
    }

    public void setCursorPosition(int x, int y)
    {
        cursorX = x;
        cursorY = y;
    }

    public int getCursorX()
    {
        return cursorX;
    }

    public int getCursorY()
    {
        return cursorY;
    }

    public void hideCursor()
    {
        cursorX = -1;
        cursorY = -1;
    }
}
