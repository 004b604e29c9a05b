// Stand-in for Minecraft's ServerWorld (class_3218): the overworld, flat in every column (bedrock at -64, stone to 59,
// dirt to 62, grass at 63, air above); a chunk is generated when first touched and stays loaded.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_3218 {
    private static final int BOTTOM = -64;
    private static final int HEIGHT = 384;

    private final long seed;
    private final class_26 savedData;
    private final Map<Long, class_2680[]> chunks = new HashMap<>();
    private final List<class_3222> players = new ArrayList<>();
    private long time;

    public class_3218(long seed, class_26 savedData) {
        this.seed = seed;
        this.savedData = savedData;
    }

    public long method_8412() {
        return seed;
    }

    public int method_31607() {
        return BOTTOM;
    }

    public int method_31605() {
        return HEIGHT;
    }

    public long method_75260() {
        return time;
    }

    /**
     * Only the time advances; Minecraft's world tick also runs entities and blocks.
     */
    public void tick() {
        time++;
    }

    /**
     * A y outside -64 to 319 falls outside the array and throws here, where Minecraft gives void
     * air.
     */
    public class_2680 method_8320(class_2338 pos) {
        return loadChunk(pos.x >> 4, pos.z >> 4)[index(pos)];
    }

    /**
     * The flags are ignored and true always comes back, where Minecraft returns false when the
     * block did not change.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        loadChunk(pos.x >> 4, pos.z >> 4)[index(pos)] = state;
        return true;
    }

    private static int index(class_2338 pos) {
        return ((pos.y - BOTTOM) * 16 + (pos.z & 15)) * 16 + (pos.x & 15);
    }

    /** Gets the chunk's blocks, generating the flat terrain when it is first touched. */
    class_2680[] loadChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(new class_1923(chunkX, chunkZ).method_8324(), key -> {
            class_2680[] blocks = new class_2680[16 * 16 * HEIGHT];
            for (int i = 0; i < blocks.length; i++) {
                int y = i / 256 + BOTTOM;
                class_2248 block = y == BOTTOM ? class_2246.field_9987 : y <= 59 ? class_2246.field_10340
                        : y <= 62 ? class_2246.DIRT : y == 63 ? class_2246.GRASS_BLOCK : class_2246.field_10124;
                blocks[i] = block.method_9564();
            }
            return blocks;
        });
    }

    public Key method_27983() {
        return new Key(class_2960.method_60654("overworld"));
    }

    public class_26 method_17983() {
        return savedData;
    }

    public List<class_3222> method_18456() {
        return players;
    }

    public ChunkManager method_14178() {
        return new ChunkManager();
    }

    /** The world's registry key. */
    public record Key(class_2960 id) {
        public class_2960 method_29177() {
            return id;
        }
    }

    public class ChunkManager {
        public boolean method_12123(int chunkX, int chunkZ) {
            return chunks.containsKey(new class_1923(chunkX, chunkZ).method_8324());
        }
    }
}
