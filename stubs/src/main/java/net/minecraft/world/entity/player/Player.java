// Stand-in for Minecraft's Player: keeps the system messages it gets.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final List<Component> messages = new ArrayList<>();
    public Player(Level level) { super(EntityType.PLAYER, level); }
    public void sendSystemMessage(Component message) { messages.add(message); }

    /** Host: the system messages received so far. */
    public List<Component> getMessages() { return messages; }
}
