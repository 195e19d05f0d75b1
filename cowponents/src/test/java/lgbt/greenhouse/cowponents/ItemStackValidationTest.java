/*
 * Checks the order in which ItemStack.validateStrict consults validation listeners. The generic
 * listeners run in registration order and the first error stops them. The game's own stack check
 * runs next. The item stack listener runs only after that check passes. The MARKER value chooses
 * who rejects: 1 for the generic listeners, 2 for the item stack listener, and any other value for
 * none.
 */
package lgbt.greenhouse.cowponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import lgbt.greenhouse.cowponents.api.v1.event.ComponentValidationEvents;
import lgbt.greenhouse.cowponents.api.v1.event.ItemStackComponentValidationEvents;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ItemStackValidationTest {
	/** Listeners stay registered for the whole run, so they only judge stacks carrying this marker. */
	static final DataComponentType<Integer> MARKER = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("test", "validation_marker"),
		DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
	/**
	 * Records which listeners ran. validate clears it before each stack, so each assertion sees
	 * one run.
	 */
	static final List<String> CALLS = new ArrayList<>();

	static {
		ComponentValidationEvents.VALIDATE.register(components -> {
			CALLS.add("generic 1");
			return components.getOrDefault(MARKER, 0) == 1 ? DataResult.error(() -> "generic rejects") : DataResult.success(Unit.INSTANCE);
		});
		ComponentValidationEvents.VALIDATE.register(components -> {
			CALLS.add("generic 2");
			return components.getOrDefault(MARKER, 0) == 1 ? DataResult.error(() -> "second generic rejects") : DataResult.success(Unit.INSTANCE);
		});
		ItemStackComponentValidationEvents.VALIDATE.register(components -> {
			CALLS.add("item stack");
			return components.getOrDefault(MARKER, 0) == 2 ? DataResult.error(() -> "item stack rejects") : DataResult.success(Unit.INSTANCE);
		});
	}

	private static String validate(DataComponentMap components) {
		CALLS.clear();
		ItemStack stack = new ItemStack(components);
		DataResult<ItemStack> result = ItemStack.validateStrict(stack);
		// A stack that passes validation comes back as the same instance.
		if (result.isSuccess()) assertSame(stack, result.result().orElseThrow());
		// Gives the first error's message, or "ok" when validation passes.
		return result.error().map(DataResult.Error::message).orElse("ok");
	}

	@Test
	void genericErrorWinsFirstAndSkipsTheGameCheck() {
		// both damageable and stackable: the game's check would fail, but the generic listener answers first
		DataComponentMap components = DataComponentMap.builder().set(MARKER, 1).set(DataComponents.MAX_DAMAGE, 10).set(DataComponents.MAX_STACK_SIZE, 64).build();
		assertEquals("generic rejects", validate(components));
		// Only the first generic listener ran: its error ended validation before the second
		// listener and the game's check.
		assertEquals(List.of("generic 1"), CALLS);
	}

	@Test
	void itemStackListenerRunsOnlyAfterTheGameCheckSucceeded() {
		assertEquals("item stack rejects", validate(DataComponentMap.builder().set(MARKER, 2).build()));
		// Marker 2 passes both generic listeners and the game's check, so the item stack listener
		// gives the error.
		assertEquals(List.of("generic 1", "generic 2", "item stack"), CALLS);

		// With marker 2 the game's check fails first, so its message wins and the item stack
		// listener never runs.
		assertEquals("Item cannot be both damageable and stackable", validate(DataComponentMap.builder().set(MARKER, 2).set(DataComponents.MAX_DAMAGE, 10).set(DataComponents.MAX_STACK_SIZE, 64).build()));
		assertEquals(List.of("generic 1", "generic 2"), CALLS);
	}

	@Test
	void validStackComesBack() {
		// Marker 3 triggers no listener, and a stackable stack with no max damage passes the
		// game's check.
		assertEquals("ok", validate(DataComponentMap.builder().set(MARKER, 3).set(DataComponents.MAX_STACK_SIZE, 64).build()));
		assertEquals(List.of("generic 1", "generic 2", "item stack"), CALLS);
	}
}
