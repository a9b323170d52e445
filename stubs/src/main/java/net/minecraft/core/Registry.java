// Stand-in for Minecraft's Registry: a map from ids to values.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();

    /**
     * Registration is never frozen here, unlike Minecraft's registries.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
        return value;
    }
    public @Nullable T getValue(Identifier id) { return byId.get(id); }
}
