// Stand-in for Minecraft's NativeImage: ARGB pixels in an int array.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setPixel(int x, int y, int color) { pixels[index(x, y)] = color; }
    public int[] getPixels() { return pixels.clone(); }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) { throw new IllegalArgumentException("(" + x + ", " + y + ") is outside of the " + width + "x" + height + " image"); }
        return x + y * width;
    }

    public void writeToFile(Path path) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ImageIO.write(image, "png", path.toFile());
    }
    /**
     * Closing frees nothing here, while Minecraft's NativeImage releases its native pixel memory.
     */
    @Override
    public void close() { }
}
