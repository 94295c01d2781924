// Stand-in for Minecraft's net.minecraft.core.QuartPos: quart (4-block) coordinates.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    public static int fromBlock(int block) {
        return block >> 2;
    }

    public static int toBlock(int quart) {
        return quart << 2;
    }
}
