package lgbt.greenhouse.config.api.v3.event;

import dev.yumi.mc.core.api.YumiEvents;

import net.minecraft.resources.Identifier;

/**
 * Phases of the config registry events; the late phases run after the default one.
 */
public final class GreenhouseConfigEventPhases {
    public static final Identifier DEFAULT = YumiEvents.EVENTS.getDefaultPhaseId();
    /**
     * Holders registered with callbacks get each late phase ordered after DEFAULT automatically.
     */
    public static final Identifier LATE_REGISTRY_POPULATION_PHASE = Identifier.fromNamespaceAndPath("greenhouse_config", "late_registry_population");
    public static final Identifier LATE_REGISTRY_DEPOPULATION_PHASE = Identifier.fromNamespaceAndPath("greenhouse_config", "late_registry_depopulation");
}
