package lgbt.greenhouse.cowponents.extensions.api.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Names the kinds of things that inherit components: an instance of a registered class inherits under its id.
 */
public class ComponentInheritanceIdRegistry {
	/**
	 * Insertion order is kept, so getId tests classes in registration order. A subclass must be
	 * registered before its superclass to get its own id. Registering the same class again keeps
	 * its first position.
	 */
	private static final Map<Class<?>, Identifier> IDS = new LinkedHashMap<>();

	public static void register(Class<?> clazz, Identifier id) {
		IDS.put(clazz, id);
	}

	/** {@return the id of the first registered class that the instance is of, or null} */
	public static @Nullable Identifier getId(Object instance) {
		for (Map.Entry<Class<?>, Identifier> entry : IDS.entrySet()) {
			if (entry.getKey().isInstance(instance)) {
				return entry.getValue();
			}
		}
		return null;
	}
}
