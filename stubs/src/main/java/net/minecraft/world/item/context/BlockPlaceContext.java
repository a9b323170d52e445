// Stand-in for Minecraft's BlockPlaceContext: a player placing an item at a position.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Player player;
    private final ItemStack itemInHand;
    private final BlockPos clickedPos;

    public BlockPlaceContext(Player player, ItemStack itemInHand, BlockPos clickedPos) {
        this.player = player;
        this.itemInHand = itemInHand;
        this.clickedPos = clickedPos;
    }
    public Level getLevel() { return player.level(); }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
    /**
     * Returns the position as given; Minecraft's steps past the hit face unless the clicked block
     * is replaceable.
     */
    public BlockPos getClickedPos() { return clickedPos; }
    public Direction getHorizontalDirection() { return player.getDirection(); }
}
