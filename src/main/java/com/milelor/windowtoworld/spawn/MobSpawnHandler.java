/*
 * Spawns queued entity types in front of a monitor on the server, one at a time with a cooldown
 * between them. queueSpawn may be called from any thread because the queue is concurrent.
 * processPendingSpawns takes at most one entry per call. The queue and the cooldown are static, so
 * every monitor draws from the same queue and waits out the same cooldown.
 */
package com.milelor.windowtoworld.spawn;

import com.milelor.windowtoworld.WindowToWorld;
import com.milelor.windowtoworld.block.MonitorBlock;
import com.milelor.windowtoworld.block.MonitorBlockEntity;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class MobSpawnHandler
{
    private static final ConcurrentLinkedQueue<EntityType<?>> SPAWN_QUEUE = new ConcurrentLinkedQueue<>();
    private static final int SPAWN_COOLDOWN_TICKS = 600;

    /**
     * Shared by all callers on the server. Each call during the cooldown lowers it by one, so
     * several monitors calling in the same tick shorten the wait.
     */
    private static int cooldownRemaining = 0;

    public static void queueSpawn(EntityType<?> entityType)
    {
        SPAWN_QUEUE.offer(entityType);
    }

    public static void processPendingSpawns(Level level, BlockPos pos, BlockState state, MonitorBlockEntity entity)
    {
        if (level.isClientSide()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        if (cooldownRemaining > 0)
        {
            cooldownRemaining--;
            return;
        }

        // The entry is removed before spawning, so a type whose spawn returns null is dropped and
        // starts no cooldown.
        EntityType<?> toSpawn = SPAWN_QUEUE.poll();
        if (toSpawn == null) return;

        Direction facing = state.getValue(MonitorBlock.FACING);
        // Two blocks out from the monitor along its facing direction.
        BlockPos spawnPos = pos.relative(facing, 2);

        Entity spawned = toSpawn.spawn(serverLevel, spawnPos, EntitySpawnReason.MOB_SUMMONED);
        if (spawned != null)
        {
            serverLevel.playSound(null, spawnPos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0F, 1.0F);
            serverLevel.sendParticles(ParticleTypes.PORTAL, spawnPos.getX() + 0.5, spawnPos.getY() + 0.5, spawnPos.getZ() + 0.5, 20, 0.5, 0.5, 0.5, 0.1);

            String mobName = EntityType.getKey(toSpawn).getPath();
            // Only the first character is upper-cased, so "iron_golem" is shown as "Iron_golem".
            serverLevel.players().forEach(player ->
                player.sendSystemMessage(Component.translatable("windowtoworld.mob_spawned", mobName.substring(0, 1).toUpperCase() + mobName.substring(1)))
            );

            cooldownRemaining = SPAWN_COOLDOWN_TICKS;
            WindowToWorld.LOGGER.info("Spawned {} at {} from desktop image detection", mobName, spawnPos);
        }
    }
}
