// Stand-in for Minecraft's BufferBuilder: keeps each vertex as {x, y, z, u, v}; nothing is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<float[]> vertices = new ArrayList<>();
    private float[] current;
    public List<float[]> vertices() { return vertices; }

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        current = new float[]{x, y, z, 0, 0};
        vertices.add(current);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current[3] = u;
        current[4] = v;
        return this;
    }
    /**
     * Color, overlay, light and normal are dropped here, while Minecraft's BufferBuilder stores
     * them for each vertex.
     */
    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
    @Override
    public VertexConsumer setOverlay(int overlay) { return this; }
    @Override
    public VertexConsumer setLight(int light) { return this; }
    @Override
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
}
