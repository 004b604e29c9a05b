// Stand-in for Minecraft's server (MinecraftServer): one flat overworld, the mods loaded through Fabric Loader,
// their commands in one dispatcher, ticks, and the saved data written when it stops.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MinecraftServer {
    private final Path gameDir;
    private final class_3218 overworld;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path gameDir, long seed) {
        this.gameDir = gameDir;
        this.overworld = new class_3218(seed, new class_26(gameDir.resolve("world/data")));
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public class_3218 getOverworld() {
        return overworld;
    }

    /** Starts the mods from their fabric.mod.json, then fills the dispatcher with the host's and their commands. */
    public void start() {
        FabricLoader.getInstance().setGameDir(gameDir);
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
        dispatcher.register(class_2170.method_9247("tp")
            .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                    .executes(context -> {
                        int x = IntegerArgumentType.getInteger(context, "x");
                        int z = IntegerArgumentType.getInteger(context, "z");
                        context.getSource().method_9225().method_18456().forEach(player -> player.teleport(x, z));
                        context.getSource().method_9226(() -> class_2561.method_43470("Teleported to " + x + ", " + z), true);
                        return 1;
                    }))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    /** A player joins at block (0, 0). */
    public class_3222 join() {
        class_3222 player = new class_3222(overworld);
        overworld.method_18456().add(player);
        player.teleport(0, 0);
        return player;
    }

    public void tick() {
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Runs a command; a syntax error goes back to the source, with a result of 0. */
    public int execute(String command, class_2168 source) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    public void stop() {
        overworld.method_17983().save();
    }
}
