// Stand-in for Minecraft's ChunkPos (class_1923): a 16 by 16 column of blocks.
package net.minecraft;

public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public long method_8324() {
        return (field_9181 & 0xFFFFFFFFL) | (field_9180 & 0xFFFFFFFFL) << 32;
    }

    public int method_8326() {
        return field_9181 * 16;
    }

    public int method_8328() {
        return field_9180 * 16;
    }

    public int method_8327() {
        return method_8326() + 15;
    }

    public int method_8329() {
        return method_8328() + 15;
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
