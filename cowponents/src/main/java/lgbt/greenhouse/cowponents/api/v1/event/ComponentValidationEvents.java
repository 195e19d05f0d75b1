package lgbt.greenhouse.cowponents.api.v1.event;

import com.mojang.serialization.DataResult;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import lgbt.greenhouse.cowponents.impl.util.ComponentValidationUtils;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;

/**
 * Events for validating and responding to component validation failures.
 */
public class ComponentValidationEvents {
	/**
	 * An event that runs on components when they are attempted to be converted to persistent NBT data
	 * or to network data.
	 */
	public static final Event<Identifier, ValidateComponentsCallback> VALIDATE = YumiEvents.EVENTS.create(ValidateComponentsCallback.class, ComponentValidationUtils::validationCallback);

	/**
	 * A callback for events that should run on components when they are attempted to be converted to
	 * persistent NBT data or to network data.
	 */
	@FunctionalInterface
	public interface ValidateComponentsCallback {
		/**
		 * Runs validation on components stored in a data component map.
		 *
		 * @param components the data component map
		 * @return a data result of either success or error; if success, contents are ignored
		 * @see net.minecraft.world.item.ItemStack#validateComponents(DataComponentMap)
		 */
		DataResult<Unit> validate(DataComponentMap components);
	}
}
