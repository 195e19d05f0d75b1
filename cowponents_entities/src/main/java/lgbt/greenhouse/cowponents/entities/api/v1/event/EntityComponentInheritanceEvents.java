package lgbt.greenhouse.cowponents.entities.api.v1.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import java.util.Arrays;
import java.util.function.Supplier;

import lgbt.greenhouse.cowponents.extensions.api.v1.event.InheritComponentCallback;
import lgbt.greenhouse.cowponents.extensions.impl.component.ComponentInheritanceInternals;
import lgbt.greenhouse.cowponents.impl.Cowponents;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Contains events related to component inheritance.
 */
public class EntityComponentInheritanceEvents {
	/** A callback for inheriting components onto entities. */
	public static final Event<Identifier, InheritComponentCallback<Entity>> INHERIT_COMPONENT = YumiEvents.EVENTS.create(InheritComponentCallback.class, callbacks -> (builder, entity, registries) -> {
		// Every listener runs in registration order against the same builder, so a later one can
		// overwrite an earlier one's components.
		for (InheritComponentCallback<Entity> callback : callbacks) {
			callback.inherit(builder, entity, registries);
		}
	});

	/** A helper to register {@link #INHERIT_COMPONENT} to a set of entity types. Registers to the event bus. */
	@SafeVarargs
	public static <E extends Entity> void registerForTypes(InheritComponentCallback<E> callback, EntityType<? extends E>... allowedTypes) {
		INHERIT_COMPONENT.register(ComponentInheritanceInternals.filteredEventResult(callback, entity -> {
			// An empty type list means no filter: the callback runs for every entity.
			if (allowedTypes.length == 0) {
				return true;
			}

			for (var type : allowedTypes) {
				// One match is enough; the types are ORed together.
				if (entity.is(type)) {
					return true;
				}
			}

			return false;
		}));
	}

	/** A helper to register {@link #INHERIT_COMPONENT} to a set of entity types. Registers to the event bus. */
	@SafeVarargs
	public static <E extends Entity> void registerForTypes(Identifier phase, InheritComponentCallback<E> callback, EntityType<? extends E>... allowedTypes) {
		// Same filter as the overload without a phase, but ordered within the given phase.
		INHERIT_COMPONENT.register(phase, ComponentInheritanceInternals.filteredEventResult(callback, entity -> {
			if (allowedTypes.length == 0) {
				return true;
			}

			for (var type : allowedTypes) {
				if (entity.is(type)) {
					return true;
				}
			}

			return false;
		}));
	}

	/** A helper to register {@link #INHERIT_COMPONENT} to a set of entity types. Registers to the event bus. */
	@SafeVarargs
	public static <E extends Entity> void registerForTypes(InheritComponentCallback<Entity> callback, Supplier<EntityType<? extends E>>... allowedTypes) {
		// Suppliers are resolved only at register time, since the entity types may not exist yet
		// when this is called; a supplier returning null then fails there.
		Cowponents.getPlatformHelper().deferToRegisterTime(() -> registerForTypes(callback, Arrays.stream(allowedTypes).map(Supplier::get).toArray(EntityType[]::new)));
	}

	/** A helper to register {@link #INHERIT_COMPONENT} to a set of entity types. Registers to the event bus. */
	@SafeVarargs
	public static <E extends Entity> void registerForTypes(Identifier phase, InheritComponentCallback<Entity> callback, Supplier<EntityType<? extends E>>... allowedTypes) {
		// Deferred like the overload above, then registered under the given phase.
		Cowponents.getPlatformHelper().deferToRegisterTime(() -> registerForTypes(phase, callback, Arrays.stream(allowedTypes).map(Supplier::get).toArray(EntityType[]::new)));
	}
}
