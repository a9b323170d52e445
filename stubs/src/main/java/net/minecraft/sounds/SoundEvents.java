// Stand-in for Minecraft's SoundEvents: the sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.enderman.teleport"));
}
