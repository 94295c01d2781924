// Stand-in for Minecraft's net.minecraft.util.KeyDispatchDataCodec: a type only, no serialization here.
package net.minecraft.util;

public final class KeyDispatchDataCodec<A> {
}
