// Stand-in for Minecraft's Component: a translation key and its arguments,
// resolved through the mod's en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Component {
    private static final Map<String, String> LANGUAGE = load();
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }
    public static Component empty() { return new Component("", new Object[0]); }
    public static Component translatable(String key, Object... args) { return new Component(key, args); }
    /**
     * Uses String.format, so any Java format specifier works and a bad one throws; Minecraft's
     * translation parsing accepts only %s, %n$s and %%.
     */
    public String getString() { return String.format(LANGUAGE.getOrDefault(key, key), args); }

    private static Map<String, String> load() {
        try (Reader reader = new InputStreamReader(Component.class.getResourceAsStream("/assets/windowtoworld/lang/en_us.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
