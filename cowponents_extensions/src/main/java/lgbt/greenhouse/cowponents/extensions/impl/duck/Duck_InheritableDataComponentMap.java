package lgbt.greenhouse.cowponents.extensions.impl.duck;

/**
 * Duck interface added to {@link net.minecraft.core.component.PatchedDataComponentMap}: the instance whose
 * components the map holds, so that inherited values come back when its patch is cleared.
 */
public interface Duck_InheritableDataComponentMap {
	/**
	 * Records the instance whose components this map holds, so the clearPatch hook can read it
	 * back.
	 */
	void cowponents_extensions$setInstance(Object instance);
}
