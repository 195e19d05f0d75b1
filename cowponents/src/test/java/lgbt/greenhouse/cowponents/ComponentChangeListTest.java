/*
 * Builds the list of changes between the current component patch and the hashed patch last sent,
 * then checks that list through the stream codec and the value-less change kinds.
 */
package lgbt.greenhouse.cowponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import com.mojang.serialization.Codec;

import io.netty.buffer.Unpooled;

import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange.Added;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange.Removed;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange.Unpatched;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class ComponentChangeListTest {
	/**
	 * One component type per case the change list must tell apart.
	 */
	static final DataComponentType<Integer> CHANGED = type("changed"), RESET = type("reset"), RESTORED = type("restored"), FRESH = type("fresh"), DROPPED = type("dropped");
	/**
	 * Integer hashCode is the value itself, so a component set to 9 hashes to 9.
	 */
	static final HashedPatchMap.HashGenerator HASH = component -> component.value().hashCode();

	static DataComponentType<Integer> type(String name) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("test", "change_" + name),
			DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
	}

	@Test
	void changesAgainstTheLastSentPatchCrossTheNetwork() {
		DataComponentPatch sent = DataComponentPatch.builder().set(CHANGED, 1).set(RESET, 2).remove(RESTORED).build();
		DataComponentPatch now = DataComponentPatch.builder().set(CHANGED, 9).set(FRESH, 5).remove(DROPPED).build();
		// CHANGED goes from 1 to 9 and becomes Added 9. FRESH is new, so it is Added 5. DROPPED is
		// newly removed. RESET (set before) and RESTORED (removed before) are gone from the
		// current patch, so both become Unpatched: five changes in all.
		List<NetworkableComponentChange<?>> changes = NetworkableComponentChange.createChangeList(now, HashedPatchMap.create(sent, HASH), HASH);
		assertEquals(5, changes.size());
		assertEquals(Set.of(new Added<>(CHANGED, 9), new Added<>(FRESH, 5), new Removed<>(DROPPED), new Unpatched<>(RESET), new Unpatched<>(RESTORED)), Set.copyOf(changes));
		// Comparing a patch with its own hashed form yields no changes.
		assertEquals(List.of(), NetworkableComponentChange.createChangeList(sent, HashedPatchMap.create(sent, HASH), HASH));

		var codec = NetworkableComponentChange.STREAM_CODEC.apply(ByteBufCodecs.list());
		// The buffer's registry access holds only the data component type registry, which is what
		// encoding types by network id uses here.
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), new RegistryAccess.ImmutableRegistryAccess(List.of(BuiltInRegistries.DATA_COMPONENT_TYPE)));
		codec.encode(buf, changes);
		assertEquals(changes, codec.decode(buf));

		// Removed and Unpatched changes carry no value, so asking for one throws.
		assertThrows(UnsupportedOperationException.class, new Removed<>(DROPPED)::value);
		assertThrows(UnsupportedOperationException.class, new Unpatched<>(RESET)::value);
	}
}
