/*
 * Keeps one population event and one depopulation event per config holder, each created the first
 * time the holder is registered against or invoked. Callers register callbacks under a phase and
 * may order phases relative to each other. The internal invoke methods then fire every phase of
 * that holder's event with the holder's config at that moment and the given registries. Events
 * come from the Yumi event factory, so the default phase and the ordering rules are its own.
 */
package lgbt.greenhouse.config.api.v3.event;

import java.util.HashMap;
import java.util.Map;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.ApiStatus;

/**
 * Callbacks of each config holder, run with its config and the server's registries when a server's
 * registries are ready and when the server stops.
 */
public final class GreenhouseConfigEvents {
    /**
     * Keyed by holder equality, so two holders that compare equal share one event; the values are
     * stored untyped here and cast back in the private accessors.
     */
    private static final Map<GreenhouseConfigHolder<?>, Event<Identifier, ?>> REGISTRY_POPULATED = new HashMap<>();
    private static final Map<GreenhouseConfigHolder<?>, Event<Identifier, ?>> REGISTRY_DEPOPULATED = new HashMap<>();

    public static <Config> void onRegistryPopulated(Identifier phase, GreenhouseConfigHolder<Config> holder, RegistryPopulationCallback<Config> callback) {
        registryPopulated(holder).register(phase, callback);
    }

    public static <Config> void onRegistryDepopulated(Identifier phase, GreenhouseConfigHolder<Config> holder, RegistryDepopulationCallback<Config> callback) {
        registryDepopulated(holder).register(phase, callback);
    }

    /**
     * Makes the holder's population callbacks of {@code laterPhase} run after those of {@code earlierPhase}.
     */
    public static void addRegistryPopulatedPhaseOrdering(Identifier laterPhase, Identifier earlierPhase, GreenhouseConfigHolder<?> holder) {
        // The arguments are swapped on purpose: callers pass the later phase first, but the event
        // takes the earlier phase first.
        registryPopulated(holder).addPhaseOrdering(earlierPhase, laterPhase);
    }

    /**
     * Makes the holder's depopulation callbacks of {@code laterPhase} run after those of {@code earlierPhase}.
     */
    public static void addRegistryDepopulatedPhaseOrdering(Identifier laterPhase, Identifier earlierPhase, GreenhouseConfigHolder<?> holder) {
        registryDepopulated(holder).addPhaseOrdering(earlierPhase, laterPhase);
    }

    @ApiStatus.Internal
    public static <Config> void invokeRegistryPopulated(GreenhouseConfigHolder<Config> holder, RegistryAccess registries) {
        // The config is read through holder.get() at the moment of invoking, so callbacks see
        // whatever the holder returns then rather than a value captured at registration.
        registryPopulated(holder).invoker().onRegistryPopulated(holder.get(), registries);
    }

    @ApiStatus.Internal
    public static <Config> void invokeRegistryDepopulated(GreenhouseConfigHolder<Config> holder, RegistryAccess registries) {
        registryDepopulated(holder).invoker().onRegistryDepopulated(holder.get(), registries);
    }

    @SuppressWarnings("unchecked")
    private static <Config> Event<Identifier, RegistryPopulationCallback<Config>> registryPopulated(GreenhouseConfigHolder<Config> holder) {
        // computeIfAbsent makes the first registration or invoke create the event. The unchecked
        // cast holds because only this class fills the map, always with an event built for the
        // population callback class.
        return (Event<Identifier, RegistryPopulationCallback<Config>>) REGISTRY_POPULATED.computeIfAbsent(holder, h -> YumiEvents.EVENTS.create(RegistryPopulationCallback.class));
    }

    @SuppressWarnings("unchecked")
    private static <Config> Event<Identifier, RegistryDepopulationCallback<Config>> registryDepopulated(GreenhouseConfigHolder<Config> holder) {
        return (Event<Identifier, RegistryDepopulationCallback<Config>>) REGISTRY_DEPOPULATED.computeIfAbsent(holder, h -> YumiEvents.EVENTS.create(RegistryDepopulationCallback.class));
    }

    @FunctionalInterface
    public interface RegistryPopulationCallback<Config> {
        void onRegistryPopulated(Config config, RegistryAccess registries);
    }

    @FunctionalInterface
    public interface RegistryDepopulationCallback<Config> {
        void onRegistryDepopulated(Config config, RegistryAccess registries);
    }
}
