// Stand-in for Minecraft's DynamicTexture: upload keeps a copy of the pixels in
// place of the GPU's.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    private int @Nullable [] uploaded;
    public DynamicTexture(Supplier<String> label, NativeImage pixels) { this.pixels = pixels; }
    public NativeImage getPixels() { return pixels; }
    public void upload() { uploaded = pixels.getPixels(); }

    /** Host: the pixels of the last upload, row by row, or null before the first. */
    public int @Nullable [] getUploadedPixels() { return uploaded; }
    @Override
    public void close() { pixels.close(); }
}
