// Stand-in for the game's BlockEntity: a type, a position and a level, saved and loaded through its save data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class BlockEntity {
	private final BlockEntityType<?> type;
	private final BlockPos worldPosition;
	private final BlockState blockState;
	protected @Nullable Level level;

	public BlockEntity(BlockEntityType<?> type, BlockPos worldPosition, BlockState blockState) {
		this.type = type;
		this.worldPosition = worldPosition;
		this.blockState = blockState;
	}

	public BlockEntityType<?> getType() {
		return this.type;
	}

	public Holder<BlockEntityType<?>> typeHolder() {
		return this.type.builtInRegistryHolder();
	}

	public BlockPos getBlockPos() {
		return this.worldPosition;
	}

	public BlockState getBlockState() {
		return this.blockState;
	}

	public Level getLevel() {
		return this.level;
	}

	public boolean hasLevel() {
		return this.level != null;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	protected void saveAdditional(ValueOutput output) {
	}

	protected void loadAdditional(ValueInput input) {
	}

	/**
	 * Only the save data is written here, while the game's method also writes the block entity's
	 * components, which its loadWithComponents reads back.
	 */
	public void saveWithoutMetadata(ValueOutput output) {
		this.saveAdditional(output);
	}

	public void loadWithComponents(ValueInput input) {
		this.loadAdditional(input);
	}
}
