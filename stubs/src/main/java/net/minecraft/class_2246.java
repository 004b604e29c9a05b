// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod names, the default pool's and the terrain's,
// each registered under its id as it is created.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2246 {
    static final Map<class_2960, class_2248> REGISTRY = new HashMap<>();

    public static final class_2248 field_10124 = register("air");
    public static final class_2248 field_10340 = register("stone");
    public static final class_2248 field_9987 = register("bedrock");
    public static final class_2248 field_10375 = register("tnt");
    public static final class_2248 field_10002 = register("redstone_block");
    public static final class_2248 field_10164 = register("lava");
    public static final class_2248 field_10034 = register("chest");
    public static final class_2248 field_10380 = register("trapped_chest");
    public static final class_2248 field_16328 = register("barrel");
    public static final class_2248 field_10443 = register("ender_chest");
    public static final class_2248 field_10260 = register("spawner");
    public static final class_2248 field_47336 = register("trial_spawner");
    public static final class_2248 field_10398 = register("end_portal_frame");
    public static final class_2248 field_10027 = register("end_portal");
    public static final class_2248 DIRT = register("dirt");
    public static final class_2248 GRASS_BLOCK = register("grass_block");

    static {
        // Only ids registered in this class exist, so an id Minecraft does define, such as
        // minecraft:glass, counts as unknown in this stub.
        for (String id : ("cobblestone deepslate tuff sand gravel bamboo_block coal_block iron_block copper_block"
                + " lapis_block gold_block diamond_block emerald_block coal_ore deepslate_coal_ore iron_ore"
                + " deepslate_iron_ore gold_ore deepslate_gold_ore diamond_ore deepslate_diamond_ore ancient_debris"
                + " crafting_table furnace hay_block obsidian crying_obsidian sea_lantern glowstone honey_block"
                + " slime_block water").split(" ")) {
            register(id);
        }
        for (String tree : "oak spruce birch jungle acacia dark_oak mangrove cherry".split(" ")) {
            register(tree + "_log");
            register(tree + "_leaves");
        }
        for (String color : ("white orange magenta light_blue yellow lime pink gray light_gray cyan purple blue"
                + " brown green red black").split(" ")) {
            for (String kind : "wool terracotta concrete concrete_powder".split(" ")) {
                register(color + "_" + kind);
            }
        }
    }

    private static class_2248 register(String path) {
        class_2248 block = new class_2248();
        REGISTRY.put(class_2960.method_60654(path), block);
        return block;
    }
}
