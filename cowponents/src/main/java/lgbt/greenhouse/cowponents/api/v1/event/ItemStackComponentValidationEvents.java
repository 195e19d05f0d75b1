package lgbt.greenhouse.cowponents.api.v1.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import lgbt.greenhouse.cowponents.impl.util.ComponentValidationUtils;

import net.minecraft.resources.Identifier;

/**
 * Events for validating and responding to item stack component validation failures.
 */
public class ItemStackComponentValidationEvents {
	/**
	 * An event that runs on {@link net.minecraft.world.item.ItemStack item stacks} when they are attempted to be
	 * converted to persistent NBT data or to network data.
	 */
	public static final Event<Identifier, ComponentValidationEvents.ValidateComponentsCallback> VALIDATE = YumiEvents.EVENTS.create(
		ComponentValidationEvents.ValidateComponentsCallback.class,
		ComponentValidationUtils::validationCallback
	);
}
