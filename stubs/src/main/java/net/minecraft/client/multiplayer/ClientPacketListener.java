// Stand-in for Minecraft's ClientPacketListener: applies what the server sends
// about a block entity to the client level.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Level level;
    public ClientPacketListener(Level level) { this.level = level; }

    /** Host: what the block update and block entity data packets carry for one server block entity. */
    public void syncFrom(BlockEntity serverEntity) {
        level.setBlock(serverEntity.getBlockPos(), serverEntity.getBlockState(), Block.UPDATE_ALL);
        handleBlockEntityData((ClientboundBlockEntityDataPacket) serverEntity.getUpdatePacket());
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = level.getBlockEntity(packet.getPos());
        if (blockEntity != null) blockEntity.loadWithComponents(packet.getTag());
    }
}
