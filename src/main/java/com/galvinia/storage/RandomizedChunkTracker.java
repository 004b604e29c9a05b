/*
 * This keeps the set of packed chunk positions already randomized, and CODEC serializes it as a
 * plain list of longs. Each mutator calls method_80 only when the set really changed. Marking a
 * present position, resetting an absent one, or clearing an empty set never calls it. TYPE binds
 * the id "galvinia_chunks" to the no-arg constructor and CODEC.
 */
package com.galvinia.storage;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_10741;
import net.minecraft.class_18;

public class RandomizedChunkTracker extends class_18 {

    /**
     * As a set, it collapses duplicate longs from a decoded list into one entry.
     */
    private final Set<Long> randomizedChunks = new HashSet<>();

    public RandomizedChunkTracker() {
    }

    public boolean isChunkRandomized(long posLong) {
        return randomizedChunks.contains(posLong);
    }

    public void markChunkRandomized(long posLong) {
        if (randomizedChunks.add(posLong)) {
            this.method_80();
        }
    }

    public void resetChunkRandomized(long posLong) {
        if (randomizedChunks.remove(posLong)) {
            this.method_80();
        }
    }

    public void clear() {
        if (!randomizedChunks.isEmpty()) {
            randomizedChunks.clear();
            this.method_80();
        }
    }

    public int getRandomizedChunksCount() {
        return randomizedChunks.size();
    }

    public static final Codec<RandomizedChunkTracker> CODEC = Codec.LONG.listOf().xmap(
            list -> {
                RandomizedChunkTracker tracker = new RandomizedChunkTracker();
                tracker.randomizedChunks.addAll(list);
                return tracker;
            },
            tracker -> new ArrayList<>(tracker.randomizedChunks)
    );

    public static final class_10741<RandomizedChunkTracker> TYPE = new class_10741<>(
            "galvinia_chunks",
            RandomizedChunkTracker::new,
            CODEC,
            null
    );


}
