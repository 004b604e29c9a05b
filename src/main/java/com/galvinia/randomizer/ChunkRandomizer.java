/*
 * This replaces every non-air block of one chunk with a single block state chosen once per chunk,
 * skipping bedrock when configured and a fixed list of protected blocks. The choice is seeded from
 * world.method_8412() XOR the packed chunk position, so a chunk draws the same state each time
 * unless the TNT follow-up steps in. That follow-up reads and writes two static fields shared by
 * all calls in all worlds. As a result, the state a chunk gets depends on which chunk was
 * randomized just before it.
 */
package com.galvinia.randomizer;

import com.galvinia.GalviNiaMod;

import java.util.Random;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class ChunkRandomizer {

    /**
     * This is true when the previous call, in any world, chose field_10375 from the config, which
     * the comments call TNT.
     */
    private static boolean lastWasTnt = false;
    /**
     * This holds the world.method_75260() value at the last follow-up. It starts at 0, so the
     * first follow-up only needs a time above 1200.
     */
    private static long lastComboTime = 0;

    /**
     * Randomizes all blocks in a chunk
     */
    public static void randomize(class_3218 world, class_1923 chunkPos) {
        long seed = world.method_8412() ^ chunkPos.method_8324();
        Random random = new Random(seed);

        // Get chunk boundaries
        int startX = chunkPos.method_8326();
        int startZ = chunkPos.method_8328();
        int endX = chunkPos.method_8327();
        int endZ = chunkPos.method_8329();

        // Get Y range
        int bottomY = world.method_31607();
        int topY = bottomY + world.method_31605();

        // Check for a combo following TNT
        long time = world.method_75260();
        class_2680 randomState;

        // The follow-up needs all three conditions: the last choice was TNT, more than 1200 time
        // units since the last follow-up (for example 2300 - 1000 = 1300 passes), and a 15% draw.
        // nextFloat is only drawn when the first two hold, so only then does it shift the seeded
        // draws that reach getRandomBlockState.
        if (lastWasTnt && (time - lastComboTime) > 1200 && random.nextFloat() < 0.15f) {
            // Place one of the combo blocks
            randomState = random.nextBoolean() ? class_2246.field_10002.method_9564() :
                    class_2246.field_10164.method_9564();
            lastWasTnt = false;
            lastComboTime = time;
        } else {
            // Get random block state
            randomState = GalviNiaMod.CONFIG.getRandomBlockState(random);

            // Track if we placed TNT
            if (randomState.method_27852(class_2246.field_10375)) {
                lastWasTnt = true;
            } else {
                lastWasTnt = false;
            }
        }

        // Randomize all blocks in chunk
        class_2338.class_2339 mutablePos = new class_2338.class_2339();

        // X and Z bounds are inclusive, but topY is exclusive, being bottomY plus the height. For
        // bottomY -64 and height 384, y runs from -64 to 319.
        for (int x = startX; x <= endX; x++) {
            for (int z = startZ; z <= endZ; z++) {
                for (int y = bottomY; y < topY; y++) {
                    mutablePos.method_10103(x, y, z);

                    class_2680 currentState = world.method_8320(mutablePos);

                    // Skip air, bedrock (if configured), and certain protected blocks
                    if (currentState.method_26215() ||
                            (GalviNiaMod.CONFIG.preserveBedrock &&
                                    currentState.method_27852(class_2246.field_9987))) {
                        continue;
                    }

                    // Skip blocks that shouldn't be randomized
                    if (isProtectedBlock(currentState)) {
                        continue;
                    }

                    // Place random block
                    world.method_8652(mutablePos, randomState, 2);
                }
            }
        }

        // Logging is checked once per chunk, after all blocks are placed, not per block.
        if (GalviNiaMod.CONFIG.enableDebugLogging) {
            GalviNiaMod.LOGGER.info("Randomized chunk: {} in dimension {}",
                    chunkPos, world.method_27983().method_29177());
        }
    }

    /**
     * Check if block should be protected from randomization
     */
    private static boolean isProtectedBlock(class_2680 state) {
        return state.method_27852(class_2246.field_10034) ||
                state.method_27852(class_2246.field_10380) ||
                state.method_27852(class_2246.field_16328) ||
                state.method_27852(class_2246.field_10443) ||
                state.method_27852(class_2246.field_10260) ||
                state.method_27852(class_2246.field_47336) ||
                state.method_27852(class_2246.field_10398) ||
                state.method_27852(class_2246.field_10027);
    }
}
