/*
 * Draws each monitor block as a quad that shows its own grid cell of one shared screen texture.
 * extractRenderState copies the monitor's facing, capture flag and grid cell into a per-monitor
 * MonitorRenderState. It also starts capture when needed, hands the capture size back to the
 * monitor and, once per frame, moves the newest captured frame into the texture. submit reads only
 * that state and emits the quad twice, front and back, with UVs cut down to the cell.
 */
package com.milelor.windowtoworld.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.milelor.windowtoworld.WindowToWorld;
import com.milelor.windowtoworld.block.MonitorBlock;
import com.milelor.windowtoworld.block.MonitorBlockEntity;
import com.milelor.windowtoworld.capture.ScreenCaptureManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class MonitorBlockEntityRenderer implements BlockEntityRenderer<MonitorBlockEntity, MonitorBlockEntityRenderer.MonitorRenderState>
{
    private static final float SCREEN_OFFSET = 0.001f;
    /**
     * Static, so every monitor and every renderer instance draw from the same texture, and one
     * upload per frame serves them all.
     */
    private static final DynamicScreenTexture screenTexture = new DynamicScreenTexture();
    private boolean loggedOnce = false;

    /**
     * Frame time of the last texture update. It is static so that the once-per-frame check spans
     * all monitors, not just one renderer.
     */
    private static long lastUpdateFrame = -1;

    public static DynamicScreenTexture getScreenTexture()
    {
        return screenTexture;
    }

    public MonitorBlockEntityRenderer(BlockEntityRendererProvider.Context context)
    {
    }

    @Override
    public MonitorRenderState createRenderState()
    {
        return new MonitorRenderState();
    }

    @Override
    public void extractRenderState(MonitorBlockEntity monitor, MonitorRenderState state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress)
    {
        BlockEntityRenderState.extractBase(monitor, state, breakProgress);
        state.capturing = monitor.isCapturing();
        state.facing = monitor.getBlockState().getValue(MonitorBlock.FACING);
        state.gridCol = monitor.getGridCol();
        state.gridRow = monitor.getGridRow();
        state.gridW = monitor.getGridW();
        state.gridH = monitor.getGridH();

        long currentFrame = Minecraft.getInstance().getFrameTimeNs();
        // Any capturing monitor starts capture, and every monitor takes a changed capture size. Only
        // the first monitor extracted in a frame polls and uploads; the others just read isReady().
        ScreenCaptureManager capture = ScreenCaptureManager.getInstance();
        if (state.capturing && !capture.isRunning())
        {
            capture.start();
        }
        // Copies the capture size onto the monitor only when width or height differ, so the
        // monitor is not updated on every frame.
        if (capture.isRunning() && (monitor.getScreenWidth() != capture.getCaptureWidth() || monitor.getScreenHeight() != capture.getCaptureHeight()))
        {
            monitor.setScreenDimensions(capture.getCaptureWidth(), capture.getCaptureHeight());
        }
        if (currentFrame != lastUpdateFrame)
        {
            lastUpdateFrame = currentFrame;
            // When pollFrame returns null, no new base frame is pushed this frame, but
            // composeAndUpload still runs below.
            int[] frame = capture.pollFrame();
            if (frame != null)
            {
                screenTexture.pushBaseFrame(frame, capture.getCaptureWidth(), capture.getCaptureHeight());
                // The array goes back to the capture manager only after pushBaseFrame has
                // returned.
                capture.recycleFrame(frame);
            }
            screenTexture.composeAndUpload();
        }

        // Read for every monitor, including those that skipped the update block above because
        // another monitor already ran it this frame.
        state.textureReady = screenTexture.isReady();
    }

    @Override
    public void submit(MonitorRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera)
    {
        // Nothing is drawn while the monitor is not capturing or until the shared texture reports
        // ready.
        if (!state.capturing || !state.textureReady) return;
        if (!loggedOnce) {
            WindowToWorld.LOGGER.info("submit() grid=({},{}) of {}x{}, facing={}", 
                state.gridCol, state.gridRow, state.gridW, state.gridH, state.facing);
            loggedOnce = true;
        }

        Direction facing = state.facing;
        
        // Unit normal of the facing side, for example (0, 0, -1) for NORTH. It is reused, negated,
        // for the back face.
        final float nx = facing.getStepX();
        final float ny = facing.getStepY();
        final float nz = facing.getStepZ();

        // Cuts the texture into gridW by gridH cells. For gridCol 1 of gridW 3, u runs from 1/3 to
        // 2/3. gridW and gridH must be at least 1 for these fractions to stay within 0..1.
        float uMin = (float) state.gridCol / state.gridW;
        float uMax = (float) (state.gridCol + 1) / state.gridW;
        float vMin = (float) state.gridRow / state.gridH;
        float vMax = (float) (state.gridRow + 1) / state.gridH;

        RenderType renderType = RenderTypes.entityTranslucent(screenTexture.getTextureId());

        // Computed once per submit, outside the lambda, and captured by the geometry callback.
        final float[][] verts = getQuadVertices(facing, uMin, vMin, uMax, vMax);

        collector.submitCustomGeometry(poseStack, renderType, (pose, buffer) ->
        {
            for (float[] v : verts)
            {
                buffer.addVertex(pose, v[0], v[1], v[2])
                    .setColor(255, 255, 255, 255)
                    .setUv(v[3], v[4])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(15728880)
                    .setNormal(pose, nx, ny, nz);
            }
            // The same four corners are emitted in reverse order with the normal negated. This
            // flips the winding and adds a back face, so the quad is also visible from behind.
            for (int i = verts.length - 1; i >= 0; i--)
            {
                float[] v = verts[i];
                buffer.addVertex(pose, v[0], v[1], v[2])
                    .setColor(255, 255, 255, 255)
                    .setUv(v[3], v[4])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(15728880)
                    .setNormal(pose, -nx, -ny, -nz);
            }
        });
    }

    /**
     * Returns four corners as {x, y, z, u, v} in block-local space, placed on the side the monitor
     * faces. Horizontal sides sit SCREEN_OFFSET outside the block, so the quad lies just off the
     * block's own face rather than on it. Bottom corners take vMax and top corners vMin, so the
     * top of a cell appears at the top of the block.
     */
    private float[][] getQuadVertices(Direction facing, float uMin, float vMin, float uMax, float vMax)
    {
        float offset = SCREEN_OFFSET;
        return switch (facing)
        {
            case NORTH -> new float[][]{
                {1, 0, -offset, uMax, vMax},
                {0, 0, -offset, uMin, vMax},
                {0, 1, -offset, uMin, vMin},
                {1, 1, -offset, uMax, vMin}
            };
            case SOUTH -> new float[][]{
                {0, 0, 1 + offset, uMax, vMax},
                {1, 0, 1 + offset, uMin, vMax},
                {1, 1, 1 + offset, uMin, vMin},
                {0, 1, 1 + offset, uMax, vMin}
            };
            case WEST -> new float[][]{
                {-offset, 0, 0, uMax, vMax},
                {-offset, 0, 1, uMin, vMax},
                {-offset, 1, 1, uMin, vMin},
                {-offset, 1, 0, uMax, vMin}
            };
            case EAST -> new float[][]{
                {1 + offset, 0, 1, uMax, vMax},
                {1 + offset, 0, 0, uMin, vMax},
                {1 + offset, 1, 0, uMin, vMin},
                {1 + offset, 1, 1, uMax, vMin}
            };
            // UP and DOWN fall here. They get a quad in the z = 0 plane with no offset, and v runs
            // from vMin at the bottom to vMax at the top, the reverse of the four horizontal
            // sides.
            default -> new float[][]{
                {0, 0, 0, uMin, vMin},
                {1, 0, 0, uMax, vMin},
                {1, 1, 0, uMax, vMax},
                {0, 1, 0, uMin, vMax}
            };
        };
    }

    public int getViewDistance()
    {
        return 64;
    }

    /**
     * Snapshot passed from extractRenderState to submit. The defaults describe a single-cell,
     * north-facing, capturing monitor whose texture is not yet ready.
     */
    public static class MonitorRenderState extends BlockEntityRenderState
    {
        public boolean capturing = true;
        public Direction facing = Direction.NORTH;
        public boolean textureReady = false;
        public int gridCol = 0;
        public int gridRow = 0;
        public int gridW = 1;
        public int gridH = 1;
    }
}
