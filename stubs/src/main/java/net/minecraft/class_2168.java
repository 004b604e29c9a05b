// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, in which world, with which
// permission level, and where its messages go.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final class_3218 world;
    private final class_3222 player;
    final int level;
    private final Consumer<String> output;

    public class_2168(class_3218 world, class_3222 player, int level, Consumer<String> output) {
        this.world = world;
        this.player = player;
        this.level = level;
        this.output = output;
    }

    public class_3218 method_9225() {
        return world;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean toOps) {
        output.accept(feedback.get().toString());
    }

    public void method_9213(class_2561 message) {
        output.accept("Error: " + message);
    }
}
