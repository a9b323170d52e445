package com.milelor.windowtoworld.registry;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModRegistry
{
    public static Block MONITOR_BLOCK;
    public static BlockItem MONITOR_BLOCK_ITEM;
    public static BlockEntityType<?> MONITOR_BLOCK_ENTITY;

    public static final Identifier MONITOR_BLOCK_ID = id("monitor");

    /**
     * Every id is in the windowtoworld namespace and callers pass only the path, so id("monitor")
     * gives windowtoworld:monitor.
     */
    public static Identifier id(String path)
    {
        return Identifier.fromNamespaceAndPath("windowtoworld", path);
    }
}
