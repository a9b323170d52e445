// Stand-in for Minecraft's EntityType: an id, and a spawn that puts a new entity
// into a server level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> CREEPER = new EntityType<>("creeper"), ZOMBIE = new EntityType<>("zombie"), SKELETON = new EntityType<>("skeleton"), SPIDER = new EntityType<>("spider"),
            ENDERMAN = new EntityType<>("enderman"), BLAZE = new EntityType<>("blaze"), GHAST = new EntityType<>("ghast"), SLIME = new EntityType<>("slime"),
            WITCH = new EntityType<>("witch"), PHANTOM = new EntityType<>("phantom"), WARDEN = new EntityType<>("warden"), WITHER_SKELETON = new EntityType<>("wither_skeleton"),
            PIG = new EntityType<>("pig"), COW = new EntityType<>("cow"), SHEEP = new EntityType<>("sheep"), CHICKEN = new EntityType<>("chicken"),
            WOLF = new EntityType<>("wolf"), CAT = new EntityType<>("cat"), HORSE = new EntityType<>("horse"), VILLAGER = new EntityType<>("villager"),
            IRON_GOLEM = new EntityType<>("iron_golem"), ENDER_DRAGON = new EntityType<>("ender_dragon"), WITHER = new EntityType<>("wither"), PLAYER = new EntityType<>("player");
    private final Identifier key;
    private EntityType(String name) { this.key = Identifier.fromNamespaceAndPath("minecraft", name); }
    public static Identifier getKey(EntityType<?> type) { return type.key; }

    @SuppressWarnings("unchecked")
    public @Nullable T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        // Builds a plain Entity whatever the type and skips Minecraft's spawn setup; the cast
        // holds because every constant here is EntityType<Entity>.
        T entity = (T) new Entity(this, level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        return level.addFreshEntity(entity) ? entity : null;
    }
}
