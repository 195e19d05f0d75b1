// Stand-in for the game's BlockEntityType: how block entities of one kind are made, registered by name.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
	private final BlockEntitySupplier<T> factory;

	public BlockEntityType(BlockEntitySupplier<T> factory) {
		this.factory = factory;
	}

	public T create(BlockPos pos, BlockState state) {
		return this.factory.create(pos, state);
	}

	public Holder.Reference<BlockEntityType<?>> builtInRegistryHolder() {
		return BuiltInRegistries.BLOCK_ENTITY_TYPE.wrapAsHolder(this);
	}

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}
}
