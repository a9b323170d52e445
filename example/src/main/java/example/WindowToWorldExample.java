/*
 * Runs the mod end to end from a plain main method, with no game loop around it. First every
 * registered main initializer runs, then every client one; a player then places four monitor items
 * on a server level. Each server block entity is synced into a client level through a packet
 * listener, and the client copy's grid slot is printed. A timed loop shares three pieces of state
 * across passes: one BufferBuilder that collects vertices, the player's growing chat list, and a
 * read index into that list. Each pass renders the client block entities, ticks the server and
 * prints new chat.
 */
package example;

import com.milelor.windowtoworld.block.MonitorBlockEntity;
import com.milelor.windowtoworld.registry.ModRegistry;
import com.milelor.windowtoworld.render.MonitorBlockEntityRenderer;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The host's part and no more: starts the mod through the entry points in fabric.mod.json, places
 * a 2x2 wall of monitors on a server level, copies them to a client level, then for the given
 * number of seconds (default 10) draws a frame and ticks the server every 50 ms. Last it writes the
 * monitor texture to target/monitor-texture.png.
 */
public final class WindowToWorldExample {

    public static void main(String[] args) throws Exception {
        // The optional first argument is the run length in seconds; a value that is not an integer
        // throws NumberFormatException before anything starts.
        int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 10;
        FabricLoader loader = FabricLoader.getInstance();
        // Main entry points run before client ones; the client one registers the renderer against
        // ModRegistry's monitor block entity type.
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        ServerLevel server = new ServerLevel();
        Player player = new Player(server);
        // The chat printed in the loop is read from this player's message list.
        server.players().add(player);
        // Yaw 0 looks south, so the monitors face north, toward the player.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // col runs along x and row along y, so the positions are (0,64,0), (1,64,0),
                // (0,65,0) and (1,65,0), all at z 0 in one vertical plane; MonitorTest shows the
                // upper pair gets grid row 0.
                BlockPos pos = new BlockPos(col, 64 + row, 0);
                // The context carries the player, whose horizontal direction
                // MonitorBlock.getStateForPlacement turns into the block's facing.
                ModRegistry.MONITOR_BLOCK_ITEM.place(new BlockPlaceContext(player, new ItemStack(ModRegistry.MONITOR_BLOCK_ITEM), pos));
            }
        }

        ClientLevel client = new ClientLevel();
        ClientPacketListener connection = new ClientPacketListener(client);
        for (BlockEntity blockEntity : server.getBlockEntities()) {
            connection.syncFrom(blockEntity);
            // The cast relies on every server block entity being a monitor, which holds here
            // because only monitors were placed.
            MonitorBlockEntity monitor = (MonitorBlockEntity) client.getBlockEntity(blockEntity.getBlockPos());
            System.out.printf("Client monitor at %s faces %s: column %d, row %d of a %dx%d grid%n", monitor.getBlockPos(),
                    monitor.getFacing(), monitor.getGridCol(), monitor.getGridRow(), monitor.getGridW(), monitor.getGridH());
        }

        // Used only for the hint; the capture thread watches the same user.home/Desktop path for
        // new files.
        Path desktop = Path.of(System.getProperty("user.home"), "Desktop");
        System.out.printf("Running %d s. Put an image named after a mob (Creeper.png, ...) in %s to spawn it.%n", seconds, desktop);
        // One builder gathers vertices across all passes, so the count printed after the loop is a
        // total for the run, not a per-frame figure.
        BufferBuilder buffer = new BufferBuilder();
        List<Component> chat = player.getMessages();
        int frames = 0;
        // read indexes the next unseen chat message, so each message is printed once even though
        // the list keeps growing.
        int read = 0;
        // The deadline is fixed once; seconds * 1000L is computed as a long so large second counts
        // cannot overflow an int, and frames counts loop passes.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; frames++) {
            // The callback writes each renderer's geometry into the shared buffer with the top
            // pose of its stack; the render type argument is ignored.
            Minecraft.getInstance().renderFrame(client.getBlockEntities(), (poseStack, type, geometry) -> geometry.render(poseStack.last(), buffer));
            // MonitorBlock gives tickers only to non-client levels, so monitor server logic runs
            // here; MobSpawnTest shows queued mobs appear during these ticks.
            server.tickBlockEntities();
            while (read < chat.size()) System.out.println("Chat: " + chat.get(read++).getString());
            // With a 50 ms sleep plus the work of each pass, the loop makes at most about 20
            // passes a second.
            Thread.sleep(50);
        }
        System.out.printf("%d frames drew %d vertices; %d entities on the server%n", frames, buffer.vertices().size(), server.getAllEntities().size());

        DynamicTexture texture = (DynamicTexture) Minecraft.getInstance().getTextureManager()
                .getTexture(MonitorBlockEntityRenderer.getScreenTexture().getTextureId());
        // The texture is registered under this id only in composeAndUpload, so if no frame was
        // ever composed the lookup yields null and nothing is written.
        if (texture == null) {
            System.out.println("No frame was captured");
        } else {
            Path png = Path.of("target", "monitor-texture.png");
            // createDirectories makes target if it is missing and does nothing if it already
            // exists.
            Files.createDirectories(png.getParent());
            texture.getPixels().writeToFile(png);
            // The mirroring comes from pushBaseFrame, which stores desktop column x at texture
            // column w-1-x.
            System.out.printf("Wrote the %dx%d monitor texture (mirrored left to right, as the quads expect) to %s%n",
                    texture.getPixels().getWidth(), texture.getPixels().getHeight(), png);
        }
        // System.exit ends the process at once with status 0 instead of waiting for other threads.
        System.exit(0);
    }
}
