package lgbt.greenhouse.cowponents.block_entities.api.v1.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import lgbt.greenhouse.cowponents.api.v1.event.ComponentValidationEvents;
import lgbt.greenhouse.cowponents.impl.util.ComponentValidationUtils;

import net.minecraft.resources.Identifier;

/**
 * Contains events related to block entity component validation.
 */
public class BlockEntityComponentValidationEvents {
    /** A callback which validates components within a block entity. */
    public static final Event<Identifier, ComponentValidationEvents.ValidateComponentsCallback> VALIDATE = YumiEvents.EVENTS.create(ComponentValidationEvents.ValidateComponentsCallback.class, ComponentValidationUtils::validationCallback);
}
