/*
 * Defines the /randomchunk admin command, where Brigadier routes each subcommand to one static
 * handler that reads the calling source, that source's world tracker or the static
 * GalviNiaMod.CONFIG. reload swaps in a freshly loaded settings object, info prints tracker and
 * settings values, and both reset forms turn a chunk position into its packed long and hand it to
 * the tracker. Handlers return 1 on success and 0 when the player-only form finds no player.
 */
package com.galvinia.command;

import com.galvinia.GalviNiaMod;
import com.galvinia.storage.RandomizedChunkTracker;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class RandomChunkCommand {

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The permission gate sits on the root, so every subcommand inherits it. reset on its
            // own runs resetCurrentChunk, and only reset x z with both integers reaches
            // resetSpecificChunk. reset x alone has no executor, so Brigadier rejects it as
            // incomplete.
            dispatcher.register(class_2170.method_9247("randomchunk")
                .requires(class_2170.method_71774(class_2170.field_31839)) // Permission level required
                .then(class_2170.method_9247("reload")
                    .executes(RandomChunkCommand::reloadConfig))
                .then(class_2170.method_9247("info")
                    .executes(RandomChunkCommand::showInfo))
                .then(class_2170.method_9247("reset")
                    .executes(RandomChunkCommand::resetCurrentChunk)
                    .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                        .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                            .executes(RandomChunkCommand::resetSpecificChunk))))
            );
        });
    }

    private static int reloadConfig(CommandContext<class_2168> context) {
        // Replaces the static reference rather than mutating the old object. load rewrites
        // galvinia.json and recompiles the pool, so edited weights or flags take effect for code
        // that reads GalviNiaMod.CONFIG afterwards.
        GalviNiaMod.CONFIG = GalviNiaMod.loadConfig();
        context.getSource().method_9226(() -> class_2561.method_43470("Every Chunk Is Random Blocks configuration reloaded successfully."), true);
        return 1;
    }

    private static int showInfo(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3218 world = source.method_9225();
        // The tracker is fetched from the source's own world, so the count printed below covers
        // only that world.
        RandomizedChunkTracker tracker = world.method_17983().method_17924(RandomizedChunkTracker.TYPE);

        source.method_9226(() -> class_2561.method_43470("=== Every Chunk Is Random Info ==="), false);
        source.method_9226(() -> class_2561.method_43470("Randomized chunks in current dimension: " + tracker.getRandomizedChunksCount()), false);
        // Pool size is the compiled count after flags, disabled ids and unknown ids are dropped,
        // so it reads 1 when everything was filtered out and the stone fallback was applied.
        source.method_9226(() -> class_2561.method_43470("Active block pool size: " + GalviNiaMod.CONFIG.getPoolSize()), false);
        source.method_9226(() -> class_2561.method_43470("Bedrock preserved: " + GalviNiaMod.CONFIG.preserveBedrock), false);
        source.method_9226(() -> class_2561.method_43470("TNT enabled: " + GalviNiaMod.CONFIG.enableTnt), false);
        source.method_9226(() -> class_2561.method_43470("Lava enabled: " + GalviNiaMod.CONFIG.enableLava), false);
        source.method_9226(() -> class_2561.method_43470("Debug logging: " + GalviNiaMod.CONFIG.enableDebugLogging), false);
        
        return 1;
    }

    private static int resetCurrentChunk(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();
        
        // When method_44023 yields null there is no standing chunk to use, so the handler sends
        // the message and returns 0 as a failure result.
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command must be run by a player."));
            return 0;
        }

        class_3218 world = source.method_9225();
        RandomizedChunkTracker tracker = world.method_17983().method_17924(RandomizedChunkTracker.TYPE);
        
        class_1923 chunkPos = player.method_31476();
        // method_8324 packs x and z into one long, and resetSpecificChunk packs the same way, so
        // both forms address the same tracker entry for the same chunk.
        tracker.resetChunkRandomized(chunkPos.method_8324());

        source.method_9226(() -> class_2561.method_43470("Reset randomization status for standing chunk " + chunkPos), true);
        return 1;
    }

    private static int resetSpecificChunk(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3218 world = source.method_9225();
        RandomizedChunkTracker tracker = world.method_17983().method_17924(RandomizedChunkTracker.TYPE);
        
        // Any int is accepted with no bound check. For example, reset 3 -2 builds the chunk at x
        // 3, z -2, and a chunk far outside any explored area still gets its key passed to the
        // tracker.
        int x = IntegerArgumentType.getInteger(context, "x");
        int z = IntegerArgumentType.getInteger(context, "z");
        class_1923 chunkPos = new class_1923(x, z);
        
        tracker.resetChunkRandomized(chunkPos.method_8324());

        source.method_9226(() -> class_2561.method_43470("Reset randomization status for chunk " + chunkPos), true);
        return 1;
    }
}
