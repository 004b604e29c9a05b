// Stand-in for Minecraft's PersistentStateType (class_10741): the id, constructor and codec of one saved state.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public record class_10741<T extends class_18>(String id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {
}
