/*
 * Maps image filenames and window titles to a fixed set of entity types. A static map keyed by
 * lowercase, underscore-joined names is filled once at class load. fromFilename normalizes a
 * filename to such a key for an exact lookup. fromWindowTitle instead scans every key for one
 * followed by an image extension anywhere in the title.
 */
package com.milelor.windowtoworld.spawn;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.EntityType;

public final class MobImageRegistry
{
    /**
     * Keys are lowercase with underscores, and both lookups depend on that form.
     */
    private static final Map<String, EntityType<?>> FILENAME_TO_ENTITY = new HashMap<>();

    static
    {
        FILENAME_TO_ENTITY.put("creeper", EntityType.CREEPER);
        FILENAME_TO_ENTITY.put("zombie", EntityType.ZOMBIE);
        FILENAME_TO_ENTITY.put("skeleton", EntityType.SKELETON);
        FILENAME_TO_ENTITY.put("spider", EntityType.SPIDER);
        FILENAME_TO_ENTITY.put("enderman", EntityType.ENDERMAN);
        FILENAME_TO_ENTITY.put("blaze", EntityType.BLAZE);
        FILENAME_TO_ENTITY.put("ghast", EntityType.GHAST);
        FILENAME_TO_ENTITY.put("slime", EntityType.SLIME);
        FILENAME_TO_ENTITY.put("witch", EntityType.WITCH);
        FILENAME_TO_ENTITY.put("phantom", EntityType.PHANTOM);
        FILENAME_TO_ENTITY.put("warden", EntityType.WARDEN);
        FILENAME_TO_ENTITY.put("wither_skeleton", EntityType.WITHER_SKELETON);
        FILENAME_TO_ENTITY.put("pig", EntityType.PIG);
        FILENAME_TO_ENTITY.put("cow", EntityType.COW);
        FILENAME_TO_ENTITY.put("sheep", EntityType.SHEEP);
        FILENAME_TO_ENTITY.put("chicken", EntityType.CHICKEN);
        FILENAME_TO_ENTITY.put("wolf", EntityType.WOLF);
        FILENAME_TO_ENTITY.put("cat", EntityType.CAT);
        FILENAME_TO_ENTITY.put("horse", EntityType.HORSE);
        FILENAME_TO_ENTITY.put("villager", EntityType.VILLAGER);
        FILENAME_TO_ENTITY.put("iron_golem", EntityType.IRON_GOLEM);
        FILENAME_TO_ENTITY.put("ender_dragon", EntityType.ENDER_DRAGON);
        FILENAME_TO_ENTITY.put("wither", EntityType.WITHER);
    }

    public static EntityType<?> fromFilename(String filename)
    {
        if (filename == null || filename.isEmpty()) return null;

        // The dotIndex > 0 check keeps a name whose only dot is its first character whole, so
        // ".png" stays ".png" and matches nothing. Otherwise only the last extension is dropped,
        // so "Wither Skeleton.PNG" becomes "wither_skeleton".
        int dotIndex = filename.lastIndexOf('.');
        String stem = dotIndex > 0 ? filename.substring(0, dotIndex) : filename;
        // Spaces and hyphens both become underscores, so "iron-golem" and "Iron Golem" reach the
        // same key.
        String normalized = stem.toLowerCase(Locale.ROOT).replace(' ', '_').replace('-', '_');

        return FILENAME_TO_ENTITY.get(normalized);
    }

    public static EntityType<?> fromWindowTitle(String title)
    {
        if (title == null || title.isEmpty()) return null;

        String lower = title.toLowerCase(Locale.ROOT);
        // The longest matching key wins, as "wither_skeleton.png" also contains "skeleton.png".
        EntityType<?> found = null;
        String foundName = "";
        for (Map.Entry<String, EntityType<?>> entry : FILENAME_TO_ENTITY.entrySet())
        {
            String mobName = entry.getKey();
            // A key counts only when it is directly followed by one of six extensions, so a bare
            // "creeper" in a title does not match. When two matching keys have the same length,
            // the first one seen in HashMap iteration order is kept.
            if ((lower.contains(mobName + ".png") || lower.contains(mobName + ".jpg") ||
                lower.contains(mobName + ".jpeg") || lower.contains(mobName + ".gif") ||
                lower.contains(mobName + ".bmp") || lower.contains(mobName + ".webp")) &&
                mobName.length() > foundName.length())
            {
                found = entry.getValue();
                foundName = mobName;
            }
        }
        return found;
    }

    public static Set<String> getRegisteredNames()
    {
        // Returns the map's live key view rather than a copy, so removing a name from it also
        // removes the mapping.
        return FILENAME_TO_ENTITY.keySet();
    }
}
