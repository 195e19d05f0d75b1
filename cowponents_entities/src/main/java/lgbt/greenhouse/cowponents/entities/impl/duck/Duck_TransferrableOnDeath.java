/*
 * Lets a component type receive its transfer-on-death flag from its builder.
 */
package lgbt.greenhouse.cowponents.entities.impl.duck;

public interface Duck_TransferrableOnDeath {

	void cowponents_entities$setTransferOnDeath(boolean value);
}
