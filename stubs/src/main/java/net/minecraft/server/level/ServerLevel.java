// Stand-in for Minecraft's ServerLevel: a level that holds players and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<Player> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    public ServerLevel() { super(false); }
    public List<Player> players() { return players; }
    public List<Entity> getAllEntities() { return entities; }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    /** Nothing is drawn here; returns the number of players the particles would reach. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) { return players.size(); }
}
