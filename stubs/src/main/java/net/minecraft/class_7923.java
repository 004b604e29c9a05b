// Stand-in for Minecraft's Registries (class_7923): the block registry alone, filled by class_2246.
package net.minecraft;

public class class_7923 {
    public static final BlockRegistry field_41175 = new BlockRegistry();

    public static class BlockRegistry {
        public boolean method_10250(class_2960 id) {
            return class_2246.REGISTRY.containsKey(id);
        }

        public class_2248 method_63535(class_2960 id) {
            return class_2246.REGISTRY.get(id);
        }
    }
}
