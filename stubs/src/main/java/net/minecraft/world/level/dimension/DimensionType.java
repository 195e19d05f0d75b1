// Stand-in for the game's DimensionType: a dimension's settings, here only its height.
package net.minecraft.world.level.dimension;

public record DimensionType(int height) {
}
