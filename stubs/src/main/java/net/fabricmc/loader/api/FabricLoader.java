// Stand-in for the Fabric loader: makes the entry points that fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final JsonObject entrypoints;

    private FabricLoader() {
        try (Reader reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) { entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints"); } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public static FabricLoader getInstance() { return INSTANCE; }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (!entrypoints.has(key)) return result;
        for (JsonElement name : entrypoints.getAsJsonArray(key)) {
            try {
                // Each call makes fresh instances, while Fabric's loader creates each entry point
                // once and also accepts Class::member references.
                result.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot make entry point " + name, e); }
        }
        return result;
    }
}
