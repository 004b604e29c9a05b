/*
 * Sets the mod up once at load time: it builds the shared settings object, hooks a chunk tracker
 * onto the end of every server tick and registers the admin command tree, and CONFIG stays null
 * until onInitialize has run.
 */
package com.galvinia;

import com.galvinia.command.RandomChunkCommand;
import com.galvinia.config.ModConfig;
import com.galvinia.event.PlayerChunkTracker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalviNiaMod implements ModInitializer {
    public static final String MOD_ID = "galvinia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static ModConfig CONFIG;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Every Chunk Is Random Blocks Mod...");

        // Load configuration
        CONFIG = loadConfig();

        // Register server tick event to track player chunks
        ServerTickEvents.END_SERVER_TICK.register(new PlayerChunkTracker());

        // Register admin commands
        RandomChunkCommand.register();

        LOGGER.info("Every Chunk Is Random Blocks Mod initialized successfully!");
    }

    /**
     * Delegates to ModConfig.load, which also rewrites galvinia.json and compiles the weighted
     * pool, so the reload command gets a ready-to-use object from here.
     */
    public static ModConfig loadConfig() {
        return ModConfig.load();
    }
}
