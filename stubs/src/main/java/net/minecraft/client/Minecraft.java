// Stand-in for Minecraft's client: its window, texture manager and screen, and a
// frame that extracts and submits each block entity through its registered renderer.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instance;
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private @Nullable Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers;
    private long frameTimeNs;
    public @Nullable Screen screen;

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }
    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }
    public long getFrameTimeNs() { return frameTimeNs; }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        // Only init runs here, while Minecraft's setScreen also calls removed on the screen it
        // replaces.
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Host: one frame for the given block entities. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame(Iterable<BlockEntity> blockEntities, SubmitNodeCollector collector) {
        frameTimeNs = System.nanoTime();
        // Renderers are made once, on the first frame, not on resource reload as in Minecraft.
        if (blockEntityRenderers == null) blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
        for (BlockEntity blockEntity : blockEntities) {
            BlockEntityRenderer renderer = blockEntityRenderers.get(blockEntity.getType());
            if (renderer == null) continue;
            BlockEntityRenderState state = renderer.createRenderState();
            // Partial tick 0, a camera at the origin and no break progress are fixed here, where
            // the game passes live values.
            renderer.extractRenderState(blockEntity, state, 0.0f, new Vec3(0, 0, 0), null);
            renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        }
    }
}
