/*
 * Holds the mod's settings from galvinia.json and turns the block-id-to-weight map into a weighted
 * random picker. load reads the file or falls back to defaults, writes the object straight back to
 * disk, then calls compilePool. compilePool filters the map by the enable flags, disabledBlocks
 * and a registry lookup into two parallel lists with a running total. getRandomBlockState draws
 * from those lists, so later edits to the public fields take effect only after the next
 * compilePool.
 */
package com.galvinia.config;

import com.galvinia.GalviNiaMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings stored in galvinia.json, plus a compiled weighted pool. Gson builds instances
 * through the no-arg constructor, so any field the file omits keeps its default. A blockPool
 * present in the file replaces the default map entirely rather than merging with it.
 */
public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(GalviNiaMod.MOD_ID);
    /**
     * Pretty printing keeps the rewritten file readable. Gson skips transient fields, so the
     * compiled cache is never written and is rebuilt from blockPool after each load.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enableDebugLogging = false;
    public boolean enableTnt = true;
    public boolean enableLava = true;
    public boolean preserveBedrock = true;

    /**
     * Entries are compared exactly against blockPool keys, so an id must use the same namespaced
     * form, such as minecraft:sand.
     */
    public List<String> disabledBlocks = new ArrayList<>();
    /**
     * Maps a namespaced block id to a relative weight. A weight of zero or less drops the entry at
     * compile time, which switches a block off without deleting its key.
     */
    public Map<String, Integer> blockPool = new HashMap<>();

    // Compiled cache for weighted selection
    private transient List<class_2680> compiledStates = new ArrayList<>();
    /**
     * Parallel to compiledStates: the weight at index i belongs to the state at index i, and
     * totalWeight is their sum, 0 until compilePool runs.
     */
    private transient List<Integer> compiledWeights = new ArrayList<>();
    private transient int totalWeight = 0;

    public ModConfig() {
        // Populate the default block pool
        addDefaultWeights();
    }

    private void addDefaultWeights() {
        // Common terrain blocks (weights: 50-100)
        blockPool.put("minecraft:stone", 100);
        blockPool.put("minecraft:cobblestone", 100);
        blockPool.put("minecraft:dirt", 100);
        blockPool.put("minecraft:grass_block", 100);
        blockPool.put("minecraft:deepslate", 100);
        blockPool.put("minecraft:tuff", 50);
        blockPool.put("minecraft:sand", 50);
        blockPool.put("minecraft:gravel", 50);

        // Trees & Foliage (weights: 30)
        String[] treeTypes = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"};
        // Each wood type adds one log and one leaves entry, 16 entries at weight 30 in total.
        for (String tree : treeTypes) {
            blockPool.put("minecraft:" + tree + "_log", 30);
            blockPool.put("minecraft:" + tree + "_leaves", 30);
        }
        blockPool.put("minecraft:bamboo_block", 30);

        // Mineral storage blocks (weights: 1-5)
        blockPool.put("minecraft:coal_block", 5);
        blockPool.put("minecraft:iron_block", 5);
        blockPool.put("minecraft:copper_block", 5);
        blockPool.put("minecraft:lapis_block", 5);
        blockPool.put("minecraft:gold_block", 3);
        blockPool.put("minecraft:redstone_block", 5);
        blockPool.put("minecraft:diamond_block", 1);
        blockPool.put("minecraft:emerald_block", 1);

        // Ores (weights: 1-12)
        blockPool.put("minecraft:coal_ore", 12);
        blockPool.put("minecraft:deepslate_coal_ore", 12);
        blockPool.put("minecraft:iron_ore", 8);
        blockPool.put("minecraft:deepslate_iron_ore", 8);
        blockPool.put("minecraft:gold_ore", 5);
        blockPool.put("minecraft:deepslate_gold_ore", 5);
        blockPool.put("minecraft:diamond_ore", 2);
        blockPool.put("minecraft:deepslate_diamond_ore", 2);
        blockPool.put("minecraft:ancient_debris", 1);

        blockPool.put("minecraft:crafting_table", 3);
        blockPool.put("minecraft:furnace", 3);
        blockPool.put("minecraft:hay_block", 5);
        blockPool.put("minecraft:obsidian", 10);
        blockPool.put("minecraft:crying_obsidian", 5);
        blockPool.put("minecraft:sea_lantern", 5);
        blockPool.put("minecraft:glowstone", 5);
        blockPool.put("minecraft:honey_block", 5);
        blockPool.put("minecraft:slime_block", 5);
        
        // Dynamic/Dangerous Blocks (TNT and lava controlled by config flags)
        blockPool.put("minecraft:tnt", 2);
        blockPool.put("minecraft:water", 10);
        blockPool.put("minecraft:lava", 2);

        // All the color variations
        String[] colors = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
        // Sixteen colors times four block families give 64 entries, each at weight 10.
        for (String color : colors) {
            blockPool.put("minecraft:" + color + "_wool", 10);
            blockPool.put("minecraft:" + color + "_terracotta", 10);
            blockPool.put("minecraft:" + color + "_concrete", 10);
            blockPool.put("minecraft:" + color + "_concrete_powder", 10);
        }
    }

    public void compilePool() {
        compiledStates.clear();
        compiledWeights.clear();
        totalWeight = 0;

        // HashMap iteration order sets the order of the compiled lists. Each block's odds depend
        // only on the weights, but which state a given draw value lands on follows that order.
        for (Map.Entry<String, Integer> entry : blockPool.entrySet()) {
            String blockId = entry.getKey();
            int weight = entry.getValue();

            if (weight <= 0) continue;

            // Apply flags
            if (blockId.equals("minecraft:tnt") && !enableTnt) continue;
            if (blockId.equals("minecraft:lava") && !enableLava) continue;
            if (disabledBlocks.contains(blockId)) continue;

            // Resolve block from vanilla registry
            class_2960 id = class_2960.method_12829(blockId);
            // An id that fails to parse gives null from method_12829, and an unknown one fails the
            // registry check. Both are dropped and are logged only when enableDebugLogging is on.
            if (id != null && class_7923.field_41175.method_10250(id)) {
                class_2248 block = class_7923.field_41175.method_63535(id);
                // Only the block's default state is stored, so a block with properties always
                // comes out in that one configuration.
                compiledStates.add(block.method_9564()); // Uses default state
                compiledWeights.add(weight);
                totalWeight += weight;
            } else {
                if (enableDebugLogging) {
                    LOGGER.warn("Block ID not found in registry: {}", blockId);
                }
            }
        }

        // Fallback so random selection never runs on an empty pool
        if (compiledStates.isEmpty()) {
            compiledStates.add(class_2246.field_10340.method_9564()); // Default to stone
            compiledWeights.add(1);
            totalWeight = 1;
            LOGGER.warn("Block pool is empty! Falling back to minecraft:stone");
        }
    }

    public class_2680 getRandomBlockState(Random random) {
        // Covers an object whose pool was never compiled, such as one built with new ModConfig()
        // directly, and a total that wrapped negative after summing very large weights.
        if (totalWeight <= 0 || compiledStates.isEmpty()) {
            return class_2246.field_10340.method_9564();
        }

        // Worked example: weights 100, 50 and 30 give totalWeight 180 and randVal in 0..179.
        // randVal 120 is not under 100 but falls under the running sum 150, so the second state is
        // picked. Each state's chance is its weight over 180.
        int randVal = random.nextInt(totalWeight);
        int runningSum = 0;

        for (int i = 0; i < compiledStates.size(); i++) {
            runningSum += compiledWeights.get(i);
            if (randVal < runningSum) {
                return compiledStates.get(i);
            }
        }

        // Only reached if the weights and totalWeight disagree, since with consistent lists the
        // loop always returns first.
        return compiledStates.get(compiledStates.size() - 1);
    }

    /**
     * Returns 0 before compilePool has run and at least 1 after it, because of the stone fallback.
     */
    public int getPoolSize() {
        return compiledStates.size();
    }

    public static ModConfig load() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("galvinia.json");
        File configFile = configPath.toFile();

        ModConfig config;
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson returns null for an empty file, hence the default below. A parse error also
                // falls back to defaults, and the save that follows overwrites the unreadable file
                // with them.
                config = GSON.fromJson(reader, ModConfig.class);
                if (config == null) {
                    config = new ModConfig();
                }
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to load config, generating defaults", e);
                config = new ModConfig();
            }
        } else {
            config = new ModConfig();
        }

        // Write the config back so the file reflects the loaded values
        config.save();
        // Compiling after the save means the transient cache matches exactly what was written.
        config.compilePool();
        return config;
    }

    public void save() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("galvinia.json");
        File configFile = configPath.toFile();

        if (configFile.getParentFile() != null) {
            // Creates the config directory if needed. A write failure is only logged, so load
            // still returns a usable object.
            configFile.getParentFile().mkdirs();
        }

        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }
}
