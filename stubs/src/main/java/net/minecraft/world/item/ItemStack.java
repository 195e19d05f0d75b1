// Stand-in for the game's ItemStack: its components and the game's own check of them.
package net.minecraft.world.item;

import com.mojang.serialization.DataResult;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Unit;

public class ItemStack {
	private final DataComponentMap components;

	public ItemStack(DataComponentMap components) {
		this.components = components;
	}

	public DataComponentMap getComponents() {
		return this.components;
	}

	/**
	 * Unlike the game's, this checks only the components, not the stack's count.
	 */
	public static DataResult<ItemStack> validateStrict(ItemStack stack) {
		DataResult<Unit> result = validateComponents(stack.getComponents());
		return result.map(unit -> stack);
	}

	/** The game's rule: an item cannot be both damageable and stackable. */
	private static DataResult<Unit> validateComponents(DataComponentMap components) {
		if (components.has(DataComponents.MAX_DAMAGE) && components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1) > 1) {
			return DataResult.error(() -> "Item cannot be both damageable and stackable");
		}
		return DataResult.success(Unit.INSTANCE);
	}
}
