package lgbt.greenhouse.cowponents.entities.api.v1;

import net.minecraft.resources.Identifier;

/** Some useful inheritance ids. */
public class CowponentsEntitiesInheritanceIds {
	/** An inheritance id for all {@link net.minecraft.world.entity.Entity}s. */
	public static final Identifier ENTITY = Identifier.withDefaultNamespace("entity");
}
