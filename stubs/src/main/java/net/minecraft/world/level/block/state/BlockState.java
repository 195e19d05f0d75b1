// Stand-in for the game's BlockState: the block at a position; nothing here reads it.
package net.minecraft.world.level.block.state;

public class BlockState {
}
