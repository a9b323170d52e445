/*
 * Checks the spawn path. A new file named after a mob on the Desktop makes the monitor spawn that
 * mob in front of itself and post a chat line. Other files do nothing. A second mob waits for a
 * cooldown counted in server ticks.
 */
package com.milelor.windowtoworld;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.windowtoworld.capture.ScreenCaptureManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class MobSpawnTest {

    @Test
    void desktopImageSpawnsMobAfterCooldown() throws Exception {
        Path desktop = Files.createDirectories(Path.of(System.getProperty("user.home"), "Desktop"));
        // Leftover files are deleted first, because the watcher reports only files created after
        // it registers.
        for (String name : new String[]{"notes.txt", "Creeper.png", "zombie.jpg"}) Files.deleteIfExists(desktop.resolve(name));
        ServerLevel level = new ServerLevel();
        Player player = new Player(level);
        level.players().add(player);
        TestHost.place(level, 0, 64, 0);
        ScreenCaptureManager.getInstance().start();
        // Gives the capture thread time to register its watch on the folder before the files
        // appear.
        Thread.sleep(200);

        Files.writeString(desktop.resolve("notes.txt"), "no mob");
        Files.write(desktop.resolve("Creeper.png"), new byte[0]);
        TestHost.await(() -> {
            level.tickBlockEntities();
            return !level.getAllEntities().isEmpty();
        });
        assertEquals(1, level.getAllEntities().size());
        Entity creeper = level.getAllEntities().get(0);
        assertSame(EntityType.CREEPER, creeper.getType());
        // The mob spawns two blocks north of the monitor at (0,64,0), on the side it faces.
        assertEquals(new BlockPos(0, 64, -2), creeper.blockPosition());
        assertEquals("Creeper came out of your desktop!", player.getMessages().get(0).getString());

        Files.write(desktop.resolve("zombie.jpg"), new byte[0]);
        Thread.sleep(500);
        // After 600 ticks the zombie has still not spawned, and the next tick spawns it, which
        // fixes the cooldown length in ticks.
        for (int i = 0; i < 600; i++) level.tickBlockEntities();
        assertEquals(1, level.getAllEntities().size());
        level.tickBlockEntities();
        assertSame(EntityType.ZOMBIE, level.getAllEntities().get(1).getType());
    }
}
