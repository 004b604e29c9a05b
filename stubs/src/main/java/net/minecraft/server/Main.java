// Stand-in for Minecraft's dedicated server start (net.minecraft.server.Main): the server in the working folder,
// one player, and a console. Arguments: [seed] [player permission level], 0 and 4 by default.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.class_2168;

public class Main {

    /** Ticks once before each line; "/..." is the player's command, any other line the console's, "stop" ends. */
    public static void main(String[] args) throws IOException {
        long seed = args.length > 0 ? Long.parseLong(args[0]) : 0;
        int level = args.length > 1 ? Integer.parseInt(args[1]) : 4;
        MinecraftServer server = new MinecraftServer(Path.of(""), seed);
        server.start();
        class_2168 player = new class_2168(server.getOverworld(), server.join(), level, System.out::println);
        class_2168 console = new class_2168(server.getOverworld(), null, 4, System.out::println);
        System.out.println("Player joined at (0, 0)");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null) {
            server.tick();
            if (line.equals("stop")) {
                break;
            }
            System.out.println("> " + line);
            server.execute(line.startsWith("/") ? line.substring(1) : line, line.startsWith("/") ? player : console);
        }
        server.stop();
    }
}
