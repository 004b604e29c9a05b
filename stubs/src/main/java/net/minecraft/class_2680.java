// Stand-in for Minecraft's BlockState (class_2680): the state of one block.
package net.minecraft;

public record class_2680(class_2248 block) {

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }
}
