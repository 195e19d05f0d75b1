package lgbt.greenhouse.cowponents.entities.api.v1.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/**
 * Events for changing the default components an entity type gives its entities.
 */
public class CowponentsDefaultEntityComponentEvents {
	/**
	 * A callback which lets components be <strong>dynamically</strong> modified on entity types.
	 * Entity types are modified through {@link ModifyContext#modify(EntityType, DataComponentInitializers.Initializer) ModifyContext}.
	 */
	public static final Event<Identifier, ModifyCallback> MODIFY = YumiEvents.EVENTS.create(ModifyCallback.class);

	/**
	 * Listeners are given a context, not entity types, and choose their targets through its modify
	 * overloads.
	 */
	@FunctionalInterface
	public interface ModifyCallback {
		/**
		 * The api used to modify {@link EntityType} components dynamically.
		 *
		 * @param context the context
		 */
		void modify(ModifyContext context);
	}

	/**
	 * Both default overloads reduce to the predicate form, so an implementation need only supply
	 * that one.
	 */
	public interface ModifyContext {
		/**
		 * Applies modifications to the matching entity types.
		 *
		 * @param predicate the predicate to match entity types
		 * @param builderConsumer the modifications to apply to the components
		 */
		void modify(Predicate<EntityType<?>> predicate, DataComponentInitializers.Initializer<EntityType<?>> builderConsumer);

		default void modify(EntityType<?> entityType, DataComponentInitializers.Initializer<EntityType<?>> builderConsumer) {
			// Matches by equals, so only this exact entity type is affected, not subtypes or
			// related types.
			this.modify(Predicate.isEqual(entityType), builderConsumer);
		}

		default void modify(Collection<EntityType<?>> entityTypes, DataComponentInitializers.Initializer<EntityType<?>> builderConsumer) {
			// An empty collection matches no entity type; contains is checked for every type
			// tested.
			this.modify(entityTypes::contains, builderConsumer);
		}
	}
}
