/*
 * At the end of every server tick, this walks each world and each player in it, and randomizes the
 * chunk the player stands in the first time that chunk is seen there. A RandomizedChunkTracker
 * fetched from each world holds the packed positions already handled. A chunk is therefore passed
 * to ChunkRandomizer.randomize only once, until its entry is reset or cleared.
 */
package com.galvinia.event;

import com.galvinia.randomizer.ChunkRandomizer;
import com.galvinia.storage.RandomizedChunkTracker;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class PlayerChunkTracker implements ServerTickEvents.EndTick {

    @Override
    public void onEndTick(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            // The tracker is fetched from each world, so marks are kept per world, and the same
            // packed position in two worlds is tracked separately.
            RandomizedChunkTracker tracker = world.method_17983()
                    .method_17924(RandomizedChunkTracker.TYPE);

            for (class_3222 player : world.method_18456()) {
                class_1923 chunkPos = player.method_31476();
                long posLong = chunkPos.method_8324();

                // Check if chunk has been randomized
                if (!tracker.isChunkRandomized(posLong)) {
                    // Apply randomization and mark chunk as randomized
                    // Only randomize chunks that are already loaded
                    if (world.method_14178().method_12123(chunkPos.field_9181, chunkPos.field_9180)) {
                        ChunkRandomizer.randomize(world, chunkPos);
                        tracker.markChunkRandomized(posLong);
                    }
                }
            }
        }
    }
}
