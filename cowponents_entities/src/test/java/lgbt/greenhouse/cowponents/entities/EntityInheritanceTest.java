/*
 * Checks that component inheritance listeners set values on newly created entities of the types
 * they target, across several registration forms. Six registrations each set their own component
 * from WAYS to that component's index, and inherited() reads back which indices an entity ended up
 * with, so every assertion is the list of ways that fired. On NeoForge the test posts common setup
 * itself before creating any entity.
 */
package lgbt.greenhouse.cowponents.entities;

import static lgbt.greenhouse.cowponents.entities.EntityFixtures.BY_TYPE;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.PLAIN;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.IntStream;

import com.mojang.serialization.Codec;

import host.Host;

import lgbt.greenhouse.cowponents.entities.api.v1.event.EntityComponentInheritanceEvents;
import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.platform.Platform;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.Test;

class EntityInheritanceTest {
	/** One component a way of registering: directly, by types, by phase and types, by suppliers, by phase and suppliers, for every type. */
	static final List<DataComponentType<Integer>> WAYS = IntStream.range(0, 6).mapToObj(way -> Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
		Identifier.fromNamespaceAndPath("test", "inherited_" + way), DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build())).toList();
	/**
	 * Phase id passed to the two phase overloads.
	 */
	static final Identifier PHASE = Identifier.fromNamespaceAndPath("test", "phase");

	/**
	 * Unchecked because of the raw EntityType array passed as an empty type list.
	 */
	@SuppressWarnings("unchecked")
	@Test
	void listenersSetComponentsOnNewEntitiesOfTheirTypes() {
		// This listener sees every entity, so it filters to BY_TYPE itself.
		EntityComponentInheritanceEvents.INHERIT_COMPONENT.register((builder, entity, registries) -> {
			if (entity.is(BY_TYPE)) builder.set(WAYS.get(0), 0);
		});
		EntityComponentInheritanceEvents.registerForTypes((builder, entity, registries) -> builder.set(WAYS.get(1), 1), BY_TYPE);
		EntityComponentInheritanceEvents.registerForTypes(PHASE, (builder, entity, registries) -> builder.set(WAYS.get(2), 2), BY_TYPE);
		EntityComponentInheritanceEvents.registerForTypes((builder, entity, registries) -> builder.set(WAYS.get(3), 3), () -> BY_TYPE);
		EntityComponentInheritanceEvents.registerForTypes(PHASE, (builder, entity, registries) -> builder.set(WAYS.get(4), 4), () -> BY_TYPE);
		// no types: every entity; it only answers for the nether so that other tests' entities stay as they are
		EntityComponentInheritanceEvents.registerForTypes((builder, entity, registries) -> {
			if (entity.level().dimension().equals(Level.NETHER)) builder.set(WAYS.get(5), 5);
		}, new EntityType[0]);
		if (Cowponents.getPlatformHelper().getPlatform() == Platform.NEOFORGE) {
			// suppliers wait for register time, which is common setup on NeoForge
			FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
			Host.MOD_BUSES.get("cowponents").post(setup);
			setup.runWork();
		}

		MinecraftServer server = new MinecraftServer();
		server.start();
		// BY_TYPE in the overworld fires ways 0 to 4 and PLAIN fires none; in the nether way 5 is
		// added to either.
		assertEquals(List.of(0, 1, 2, 3, 4), inherited(BY_TYPE.create(server.overworld())));
		assertEquals(List.of(), inherited(PLAIN.create(server.overworld())));
		assertEquals(List.of(5), inherited(PLAIN.create(server.getLevel(Level.NETHER))));
		assertEquals(List.of(0, 1, 2, 3, 4, 5), inherited(BY_TYPE.create(server.getLevel(Level.NETHER))));
		server.stop();
	}

	/**
	 * Collects the values present in WAYS order, skipping components the entity lacks, e.g. [0, 1,
	 * 2, 3, 4, 5] for BY_TYPE in the nether.
	 */
	private static List<Integer> inherited(Entity entity) {
		return WAYS.stream().filter(type -> entity.get(type) != null).map(entity::get).toList();
	}
}
