/*
 * Registers the shared component and entity types under the test namespace in static initializers,
 * so they exist once for the whole run before any test starts a server. The component types differ
 * in whether they persist, sync or transfer on death; the entity types differ in where their
 * default components come from: the builder wrapper, or one of three targeting forms of the
 * default-component modify event. Two helpers start a server with a joined local player and look
 * up an entity's client copy by id.
 */
package lgbt.greenhouse.cowponents.entities;

import java.util.List;

import com.mojang.serialization.Codec;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntitiesDataComponentTypeBuilderWrapper;
import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntitiesEntityTypeBuilderWrapper;
import lgbt.greenhouse.cowponents.entities.api.v1.event.CowponentsDefaultEntityComponentEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.dimension.DimensionType;

/** Component and entity types registered once for the whole run, before any server starts. */
public final class EntityFixtures {
	public static final DataComponentType<Integer> A = component("a", DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DataComponentType<Integer> B = component("b", DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	/** Has only a stream codec, so it is never saved. */
	public static final DataComponentType<Integer> STREAM_ONLY = component("stream_only", DataComponentType.<Integer>builder().networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DataComponentType<String> NAME = component("name", DataComponentType.<String>builder().persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));
	/**
	 * Built through the entities builder wrapper so the type is flagged to transfer on death; the
	 * respawn test expects it to outlive a death while A does not.
	 */
	public static final DataComponentType<Integer> KEPT_ON_DEATH = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("test", "kept_on_death"),
		CowponentsEntitiesDataComponentTypeBuilderWrapper.wrap(DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT)).transferOnDeath().build());
	/**
	 * Has no persistent codec, so it is never saved; its default comes from DEFAULTED's delayed
	 * holder component.
	 */
	public static final DataComponentType<Holder<DimensionType>> DIMENSION = component("dimension", DataComponentType.<Holder<DimensionType>>builder().networkSynchronized(StreamCodec.of((buf, value) -> {}, buf -> null)));
	public static final ResourceKey<DimensionType> OVERWORLD_TYPE = ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.withDefaultNamespace("overworld"));

	/** Defaults through the builder wrapper: A 7, B 3 from an initializer, the overworld's dimension type. */
	public static final EntityType<Entity> DEFAULTED = entityType("defaulted", type -> CowponentsEntitiesEntityTypeBuilderWrapper.wrap(type)
		.components(A, 7).delayedComponent(B, context -> 3).delayedHolderComponent(DIMENSION, OVERWORLD_TYPE).unwrap());
	/**
	 * These types get no defaults from their builder; their NAME comes only from the modify
	 * listener below, and PLAIN gets nothing at all.
	 */
	public static final EntityType<Entity> BY_TYPE = entityType("by_type", type -> type);
	public static final EntityType<Entity> BY_COLLECTION = entityType("by_collection", type -> type);
	public static final EntityType<Entity> BY_PREDICATE = entityType("by_predicate", type -> type);
	public static final EntityType<Entity> PLAIN = entityType("plain", type -> type);

	static {
		CowponentsDefaultEntityComponentEvents.MODIFY.register(context -> {
			context.modify(BY_TYPE, (components, registries, key) -> components.set(NAME, "by type"));
			context.modify(List.of(BY_COLLECTION), (components, registries, key) -> components.set(NAME, "by collection"));
			// The predicate sets NAME to the type's path, so DEFAULTED gets "defaulted" and
			// BY_PREDICATE gets "by_predicate".
			context.modify(type -> type == BY_PREDICATE || type == DEFAULTED, (components, registries, key) -> components.set(NAME, key.identifier().path()));
		});
	}

	/** A started server with the local player joined. */
	public static MinecraftServer startServer() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		// Joining over an in-memory connection gives the tests a client level and local player to
		// read from.
		server.join(Connection.memory());
		return server;
	}

	/** The local client's copy of a server entity. */
	public static Entity onClient(Entity entity) {
		// Entities keep the same numeric id on server and client, so the id finds the client's
		// copy in the client level.
		return Minecraft.getInstance().level.getEntity(entity.getId());
	}

	private static <T> DataComponentType<T> component(String name, DataComponentType.Builder<T> builder) {
		// Registers under test:<name>, e.g. test:a for A.
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("test", name), builder.build());
	}

	private static EntityType<Entity> entityType(String name, java.util.function.UnaryOperator<EntityType.Builder<Entity>> settings) {
		// The key is made first because build() needs it and the registration reuses its
		// identifier; settings adjust a fresh builder over Entity::new.
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("test", name));
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), settings.apply(EntityType.Builder.of(Entity::new)).build(key));
	}
}
