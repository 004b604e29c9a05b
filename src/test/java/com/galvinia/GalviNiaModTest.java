/*
 * Drives the mod end to end against a small server: each test may write a galvinia.json into a
 * JUnit temp folder, starts the server, then ticks it, runs commands and reads blocks and saved
 * chunk marks back. The helpers share the per-test fields server, player and output, so start must
 * run before run, isAt, place or tracker. Command feedback and errors are appended to output in
 * order, so tests check single lines by index. GalviNiaMod.CONFIG is static and outlives a test,
 * so tests read it only after their own start, or they build a separate ModConfig to test pool
 * compilation and weighted picks in isolation.
 */
package com.galvinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvinia.config.ModConfig;
import com.galvinia.storage.RandomizedChunkTracker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod the way the server's start does: loaded from fabric.mod.json, commands through the dispatcher,
 * ticks through the server.
 */
class GalviNiaModTest {
    /**
     * A pool holding only gold_block at weight 1, so every block that gets randomized turns to
     * gold and is easy to spot.
     */
    private static final String GOLD_POOL = "{\"blockPool\": {\"minecraft:gold_block\": 1}}";
    /**
     * Looked up once by id so that isAt can compare blocks by identity.
     */
    private static final class_2248 GOLD = class_7923.field_41175.method_63535(class_2960.method_60654("gold_block"));

    /**
     * JUnit gives each test its own folder, so one test's config and saved marks never reach
     * another.
     */
    @TempDir
    Path dir;
    /**
     * Collects every feedback and error line from run, in the order they were sent; error lines
     * carry the "Error: " prefix.
     */
    private final List<String> output = new ArrayList<>();
    private MinecraftServer server;
    private class_3222 player;

    /** Starts a server in the test's folder, with that config file when it isn't null, and a player at (0, 0). */
    private void start(String config) throws IOException {
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/galvinia.json"), config);
        }
        server = new MinecraftServer(dir, 0);
        server.start();
        player = server.join();
    }

    /**
     * A null player acts as the console, and level is the permission level the command sees; the
     * tests read a result of 1 as success and 0 as failure.
     */
    private int run(String command, class_3222 by, int level) {
        return server.execute(command, new class_2168(server.getOverworld(), by, level, output::add));
    }

    private boolean isAt(int x, int y, int z, class_2248 block) {
        return server.getOverworld().method_8320(new class_2338.class_2339().method_10103(x, y, z)).method_27852(block);
    }

    private void place(int x, int y, int z, class_2248 block) {
        server.getOverworld().method_8652(new class_2338.class_2339().method_10103(x, y, z), block.method_9564(), 2);
    }

    /**
     * The first call per server reads the tracker from its saved file, or creates an empty one
     * when no file exists yet.
     */
    private RandomizedChunkTracker tracker() {
        return server.getOverworld().method_17983().method_17924(RandomizedChunkTracker.TYPE);
    }

    @Test
    void startLoadsTheModWithItsConfigTickHandlerAndCommand() throws IOException {
        // CONFIG survives from earlier tests, so it is cleared first to prove that start itself
        // fills it.
        GalviNiaMod.CONFIG = null;
        start(null);
        assertNotNull(GalviNiaMod.CONFIG);
        server.tick();
        // Only the chunk the player stands in, (0, 0), is randomized by the first tick, so the
        // count is 1.
        assertEquals(1, tracker().getRandomizedChunksCount());
        assertEquals(1, run("randomchunk info", null, 4));
    }

    @Test
    void firstStartWritesTheDefaultConfig() throws IOException {
        start(null);
        JsonObject json = JsonParser.parseString(Files.readString(dir.resolve("config/galvinia.json"))).getAsJsonObject();
        // blockPool is taken out first so that what remains must equal the five plain defaults
        // exactly; an added or renamed field fails the check.
        assertEquals(118, json.remove("blockPool").getAsJsonObject().size());
        assertEquals(JsonParser.parseString("{\"enableDebugLogging\": false, \"enableTnt\": true, \"enableLava\": true,"
                + " \"preserveBedrock\": true, \"disabledBlocks\": []}"), json);
        assertEquals(118, GalviNiaMod.CONFIG.getPoolSize());
    }

    @Test
    void compilePoolDropsFlaggedDisabledNonPositiveAndUnknownIdsThenFallsBackToStone() {
        ModConfig config = new ModConfig();
        // Each entry breaks a different rule: tnt and lava fall to their flags, stone to
        // disabledBlocks, dirt to weight 0, no_such_block to an unknown id, and "Gold Block" to an
        // invalid id, leaving only gold_block. The HashMap wrapper makes the map mutable, which
        // clear below needs.
        config.blockPool = new HashMap<>(Map.of("minecraft:tnt", 1, "minecraft:lava", 1, "minecraft:stone", 1,
                "minecraft:dirt", 0, "minecraft:no_such_block", 1, "minecraft:Gold Block", 1, "minecraft:gold_block", 1));
        config.enableTnt = false;
        config.enableLava = false;
        config.disabledBlocks.add("minecraft:stone");
        config.compilePool();
        assertEquals(1, config.getPoolSize());
        // With one state left, any draw picks gold.
        assertTrue(config.getRandomBlockState(new Random()).method_27852(GOLD));

        config.blockPool.clear();
        // An empty pool still compiles to one entry, stone, rather than to nothing.
        config.compilePool();
        assertEquals(1, config.getPoolSize());
        assertTrue(config.getRandomBlockState(new Random()).method_27852(class_2246.field_10340));
    }

    @Test
    void loadReplacesThePoolKeepsOmittedFieldsAndWritesThemBack() throws IOException {
        start("{\"enableTnt\": false, \"blockPool\": {\"minecraft:stone\": 5}}");
        // The file's pool replaces the default 118 entries instead of being merged into them.
        assertEquals(Map.of("minecraft:stone", 5), GalviNiaMod.CONFIG.blockPool);
        assertFalse(GalviNiaMod.CONFIG.enableTnt);
        assertTrue(GalviNiaMod.CONFIG.preserveBedrock);
        // preserveBedrock was left out of the file, yet its default is written back into it.
        assertTrue(Files.readString(dir.resolve("config/galvinia.json")).contains("\"preserveBedrock\": true"));

        // An empty file and, below, a cut-off JSON object both give the default pool of 118
        // instead of an error.
        Files.writeString(dir.resolve("config/galvinia.json"), "");
        assertEquals(118, ModConfig.load().getPoolSize());
        Files.writeString(dir.resolve("config/galvinia.json"), "{\"enableTnt\": false,");
        assertEquals(118, ModConfig.load().getPoolSize());
    }

    @Test
    void weightedPickGivesEachStateAsManyDrawsAsItsWeight() {
        ModConfig config = new ModConfig();
        config.blockPool = new HashMap<>(Map.of("minecraft:stone", 100, "minecraft:dirt", 50));
        config.compilePool();
        int[] draw = {0};
        // nextInt returns whatever draw[0] holds, so the loop below walks every draw from 0 to 149
        // once; the bound must be the total weight, 100 + 50 = 150.
        Random fixed = new Random() {
            @Override
            public int nextInt(int bound) {
                assertEquals(150, bound);
                return draw[0];
            }
        };
        int stone = 0;
        for (; draw[0] < 150; draw[0]++) {
            stone += config.getRandomBlockState(fixed).method_27852(class_2246.field_10340) ? 1 : 0;
        }
        // Exactly 100 of the 150 draws give stone, so stone owns 100 draw values and dirt the
        // other 50.
        assertEquals(100, stone);
    }

    @Test
    void tickRandomizesTheStandingChunkOnceButNotAirBedrockOrProtectedBlocks() throws IOException {
        start(GOLD_POOL);
        // Containers, spawners and end portal blocks, placed in a row along x at y 0, all of which
        // must survive the tick.
        class_2248[] kept = {class_2246.field_10034, class_2246.field_10380, class_2246.field_16328,
                class_2246.field_10443, class_2246.field_10260, class_2246.field_47336, class_2246.field_10398,
                class_2246.field_10027};
        for (int i = 0; i < kept.length; i++) {
            place(i, 0, 0, kept[i]);
        }
        server.tick();
        for (int i = 0; i < kept.length; i++) {
            assertTrue(isAt(i, 0, 0, kept[i]));
        }
        // Bedrock at the bottom, y -64, stays because preserveBedrock defaults to true.
        assertTrue(isAt(0, -64, 0, class_2246.field_9987));
        // The far corner just above bedrock and the old grass surface at y 63 both turned gold, so
        // the whole 16 by 16 column was replaced.
        assertTrue(isAt(15, -63, 15, GOLD) && isAt(0, 63, 0, GOLD));
        // Air above the terrain is never replaced.
        assertTrue(isAt(0, 64, 0, class_2246.field_10124));

        // Stone placed after the first tick survives the second, so a chunk is randomized only
        // once.
        place(1, 1, 1, class_2246.field_10340);
        server.tick();
        assertTrue(isAt(1, 1, 1, class_2246.field_10340));

        // Block (40, -20) lies in chunk (2, -2): 40 >> 4 is 2 and -20 >> 4 is -2.
        run("tp 40 -20", null, 4);
        server.tick();
        assertTrue(isAt(40, 0, -20, GOLD));
    }

    @Test
    void withoutPreserveBedrockBedrockIsReplacedToo() throws IOException {
        // With preserveBedrock off, the bottom layer is replaced like the rest.
        start("{\"preserveBedrock\": false, \"blockPool\": {\"minecraft:gold_block\": 1}}");
        server.tick();
        assertTrue(isAt(0, -64, 0, GOLD));
    }

    @Test
    void afterTntAComboBlockMayFollowOnlyOnceMoreThan1200TicksPassed() throws IOException {
        start("{\"blockPool\": {\"minecraft:tnt\": 1}}");
        // With seed 0, chunks (0, 4), (0, 7) and (0, 9) draw the 15% chance; (0, 14) is the next after them.
        for (int z = 0; z < 10; z++) {
            // Every chunk from z 0 to 9 still shows plain TNT, since each of them, the 15% draws
            // included, falls within 1200 ticks of the first TNT.
            player.teleport(0, z * 16);
            server.tick();
            assertTrue(isAt(0, 0, z * 16, class_2246.field_10375));
        }
        // These 1200 extra ticks put the next 15% chunk, (0, 14), past the wait, so it must get a
        // combo block.
        for (int i = 0; i < 1200; i++) {
            server.tick();
        }
        player.teleport(0, 14 * 16);
        server.tick();
        assertTrue(isAt(0, 0, 14 * 16, class_2246.field_10002) || isAt(0, 0, 14 * 16, class_2246.field_10164));
    }

    @Test
    void reloadReadsTheEditedFile() throws IOException {
        start(null);
        // The file is edited while the server runs, and only the reload command picks up the
        // two-entry pool.
        Files.writeString(dir.resolve("config/galvinia.json"), "{\"blockPool\": {\"minecraft:stone\": 1, \"minecraft:dirt\": 1}}");
        assertEquals(1, run("randomchunk reload", null, 4));
        assertEquals(List.of("Every Chunk Is Random Blocks configuration reloaded successfully."), output);
        assertEquals(2, GalviNiaMod.CONFIG.getPoolSize());
    }

    @Test
    void infoShowsSevenLinesWithTheWorldsCountAndThePoolSize() throws IOException {
        start(null);
        server.tick();
        assertEquals(1, run("randomchunk info", player, 4));
        assertEquals(7, output.size());
        assertEquals("Randomized chunks in current dimension: 1", output.get(1));
        assertEquals("Active block pool size: 118", output.get(2));
    }

    @Test
    void resetByAPlayerRandomizesItsChunkAgainButTheConsoleGetsAnError() throws IOException {
        start(GOLD_POOL);
        server.tick();
        place(1, 1, 1, class_2246.field_10340);
        // The reset returns 1 and the next tick randomizes the chunk again, turning the freshly
        // placed stone to gold.
        assertEquals(1, run("randomchunk reset", player, 4));
        server.tick();
        assertTrue(isAt(1, 1, 1, GOLD));

        // From the console the reset fails with 0; its error is at index 1 because the player's
        // reset above already added one line.
        assertEquals(0, run("randomchunk reset", null, 4));
        assertEquals("Error: This command must be run by a player.", output.get(1));
    }

    @Test
    void resetWithChunkCoordinatesUnmarksThatChunk() throws IOException {
        start(null);
        player.teleport(40, -20);
        server.tick();
        // Chunk (2, -2) holds block (40, -20), the only chunk marked in this test, so unmarking it
        // from the console leaves the count at 0.
        assertEquals(1, run("randomchunk reset 2 -2", null, 4));
        assertEquals(0, tracker().getRandomizedChunksCount());
    }

    @Test
    void sourcesBelowLevelTwoCannotRunRandomchunk() throws IOException {
        start(null);
        // At level 1 the randomchunk node is hidden from the source, so the dispatcher reports an
        // unknown command and returns 0; level 2 is enough.
        assertEquals(0, run("randomchunk info", player, 1));
        assertEquals("Error: Unknown or incomplete command: randomchunk info", output.get(0));
        assertEquals(1, run("randomchunk info", player, 2));
    }

    @Test
    void marksAreSavedOnStopAndReadBackOnTheNextStartUntilCleared() throws IOException {
        start(null);
        server.tick();
        // Stopping saves the marks, and a new server in the same folder reads them back.
        server.stop();
        start(null);
        assertEquals(1, tracker().getRandomizedChunksCount());

        // The empty tracker only reaches the file if clear marks it dirty, since saving writes
        // dirty states alone.
        tracker().clear();
        server.stop();
        start(null);
        assertEquals(0, tracker().getRandomizedChunksCount());
    }
}
