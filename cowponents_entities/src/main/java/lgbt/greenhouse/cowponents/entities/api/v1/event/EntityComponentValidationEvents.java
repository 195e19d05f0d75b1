package lgbt.greenhouse.cowponents.entities.api.v1.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import lgbt.greenhouse.cowponents.api.v1.event.ComponentValidationEvents;
import lgbt.greenhouse.cowponents.impl.util.ComponentValidationUtils;

import net.minecraft.resources.Identifier;

/**
 * Contains events related to entity component validation.
 */
public class EntityComponentValidationEvents {
	/** A callback which validates components within an entity or entity type. */
	public static final Event<Identifier, ComponentValidationEvents.ValidateComponentsCallback> VALIDATE = YumiEvents.EVENTS.create(ComponentValidationEvents.ValidateComponentsCallback.class, ComponentValidationUtils::validationCallback);
}
