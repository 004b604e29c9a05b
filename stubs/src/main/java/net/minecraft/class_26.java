// Stand-in for Minecraft's PersistentStateManager (class_26): a world's saved states, kept as <id>.json files.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path dir;
    private final Map<class_10741<?>, class_18> states = new HashMap<>();

    public class_26(Path dir) {
        this.dir = dir;
    }

    /** Gets the state, reading it from its file, or creating it when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        return (T) states.computeIfAbsent(type, key -> {
            // States are kept as Gson JSON in <id>.json, where Minecraft stores each one as
            // compressed NBT in an <id>.dat file.
            Path file = dir.resolve(type.id() + ".json");
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                return type.codec().decode(JsonParser.parseReader(reader));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes each state marked dirty. */
    public void save() {
        states.forEach((type, state) -> {
            if (state.dirty) {
                write(type, state);
                state.dirty = false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends class_18> void write(class_10741<T> type, class_18 state) {
        try {
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(type.id() + ".json"), type.codec().encode((T) state).toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
