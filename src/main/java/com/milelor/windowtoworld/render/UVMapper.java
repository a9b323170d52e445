/*
 * Converts a block hit on a monitor's front face into a pixel on the captured screen. It first
 * finds the hit's 0..1 position on that face, then places it inside the monitor's grid cell and
 * scales the result to the screen size.
 */
package com.milelor.windowtoworld.render;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class UVMapper
{
    public static int[] toScreenPixel(BlockHitResult hit, Direction facing, int screenWidth, int screenHeight, int gridCol, int gridRow, int gridW, int gridH)
    {
        // Hits on any side other than the facing one return null, and UP or DOWN facings return
        // null in the default branch below.
        if (hit.getDirection() != facing)
        {
            return null;
        }

        BlockPos pos = hit.getBlockPos();
        Vec3 hitLoc = hit.getLocation();

        double localX = hitLoc.x() - pos.getX();
        double localY = hitLoc.y() - pos.getY();
        double localZ = hitLoc.z() - pos.getZ();

        double u, v;

        switch (facing)
        {
            case NORTH:
                u = 1.0 - localX;
                v = 1.0 - localY;
                break;
            case SOUTH:
                u = localX;
                v = 1.0 - localY;
                break;
            case WEST:
                u = localZ;
                v = 1.0 - localY;
                break;
            case EAST:
                u = 1.0 - localZ;
                v = 1.0 - localY;
                break;
            default:
                return null;
        }

        // Clamped to 0..1 so that the pixel never leaves the monitor's own cell.
        u = Math.max(0, Math.min(1, u));
        v = Math.max(0, Math.min(1, v));

        double globalU = (gridCol + u) / gridW;
        double globalV = (gridRow + v) / gridH;

        // Scaling by size minus one puts u = 1 on the last pixel. Example: a NORTH hit at localX
        // 0.25 gives u 0.75. With gridCol 1 of gridW 2, globalU is 0.875, and on a 1920-wide
        // screen 0.875 × 1919 = 1679.1, truncated to pixel 1679.
        int pixelX = (int) (globalU * (screenWidth - 1));
        int pixelY = (int) (globalV * (screenHeight - 1));

        return new int[]{pixelX, pixelY};
    }

    public static int[] toScreenPixel(BlockHitResult hit, Direction facing, int screenWidth, int screenHeight)
    {
        // Single-monitor form, where the whole screen is one cell.
        return toScreenPixel(hit, facing, screenWidth, screenHeight, 0, 0, 1, 1);
    }
}
