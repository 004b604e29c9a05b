// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player standing in a block column of its world.
package net.minecraft;

public class class_3222 {
    private final class_3218 world;
    private int x;
    private int z;

    public class_3222(class_3218 world) {
        this.world = world;
    }

    /** Moves the player to that block column and loads its chunk. */
    public void teleport(int x, int z) {
        this.x = x;
        this.z = z;
        world.loadChunk(x >> 4, z >> 4);
    }

    public class_1923 method_31476() {
        return new class_1923(x >> 4, z >> 4);
    }
}
