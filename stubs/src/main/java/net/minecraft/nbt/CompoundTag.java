// Stand-in for Minecraft's CompoundTag: a map of named values. It also serves
// as the ValueInput and ValueOutput that the game builds over a tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CompoundTag implements ValueInput, ValueOutput {
    private final Map<String, Object> tags = new HashMap<>();
    @Override
    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    @Override
    public void putInt(String key, int value) { tags.put(key, value); }
    @Override
    public boolean getBooleanOr(String key, boolean fallback) { return tags.get(key) instanceof Boolean value ? value : fallback; }
    @Override
    public int getIntOr(String key, int fallback) { return tags.get(key) instanceof Integer value ? value : fallback; }
}
