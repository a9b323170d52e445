/*
 * Creates and registers the monitor's block, block item and block entity type with the game's
 * built-in registries, all under one identifier in the mod's namespace. The public fields stay
 * null until register() runs. register() fills them in a fixed order because the item and the
 * entity type both take the already-registered block.
 */
package com.milelor.windowtoworld.registry;

import com.milelor.windowtoworld.WindowToWorld;
import com.milelor.windowtoworld.block.MonitorBlock;
import com.milelor.windowtoworld.block.MonitorBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModRegistry
{
    public static Block MONITOR_BLOCK;
    public static BlockItem MONITOR_BLOCK_ITEM;
    public static BlockEntityType<?> MONITOR_BLOCK_ENTITY;

    /**
     * Built once at class load through id(), so "monitor" becomes the path under
     * WindowToWorld.MOD_ID.
     */
    public static final Identifier MONITOR_BLOCK_ID = id("monitor");

    public static Identifier id(String path)
    {
        return Identifier.fromNamespaceAndPath(WindowToWorld.MOD_ID, path);
    }

    /**
     * Registers the monitor block, its item and its block entity type, all under MONITOR_BLOCK_ID.
     */
    public static void register()
    {
        MONITOR_BLOCK = Registry.register(BuiltInRegistries.BLOCK, MONITOR_BLOCK_ID,
            new MonitorBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, MONITOR_BLOCK_ID))));
        // Must come after the block registration, because MONITOR_BLOCK is passed to the BlockItem
        // and would still be null before it.
        MONITOR_BLOCK_ITEM = Registry.register(BuiltInRegistries.ITEM, MONITOR_BLOCK_ID,
            new BlockItem(MONITOR_BLOCK, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, MONITOR_BLOCK_ID)).useBlockDescriptionPrefix()));
        // The set of valid blocks holds only MONITOR_BLOCK, so this entity type is tied to that
        // block alone.
        MONITOR_BLOCK_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, MONITOR_BLOCK_ID,
            new BlockEntityType<>(MonitorBlockEntity::new, Set.of(MONITOR_BLOCK)));
    }
}
