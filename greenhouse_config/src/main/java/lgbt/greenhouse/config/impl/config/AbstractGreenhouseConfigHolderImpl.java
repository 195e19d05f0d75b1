/*
 * Base holder for one mod's config on one side, keeping the codecs, defaults, schema version and
 * older lang tables used to read, write and sync it. The constructor copies its inputs into final
 * fields. It then registers the population and depopulation callbacks it is given with
 * GreenhouseConfigEvents for this holder. Subclasses define how a Config splits into local and
 * network parts and how the two parts are joined back. Equality depends only on mod id and side.
 */
package lgbt.greenhouse.config.impl.config;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public abstract class AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config> implements GreenhouseConfigHolder<Config> {
    private final Class<Config> clazz;

    private final String modId;
    private final GreenhouseConfigLang<?> configLang;
    /**
     * Lang tables for older schemas, keyed by the schema version each one was used for;
     * getPreviousLang searches these keys in sorted order.
     */
    private final Int2ObjectSortedMap<GreenhouseConfigLang<?>> previousLangs;
    private final GreenhouseConfigSide side;
    private final Supplier<Config> defaultValue;
    private final Codec<Config> codec;
    /**
     * May be null, so callers must check before using it to encode or decode network data.
     */
    private final @Nullable StreamCodec<FriendlyByteBuf, NetworkData> streamCodec;
    private final @Nullable DataFixer fixer;
    private final int schemaVersion;

    /**
     * Callback maps are keyed by event phase; each phase's list is registered in list order
     * against this holder.
     */
    public AbstractGreenhouseConfigHolderImpl(
            Class<Config> clazz,
            int schemaVersion,
            String modId,
            GreenhouseConfigLang<?> configLang,
            GreenhouseConfigSide side,
            Supplier<Config> defaultValue,
            Codec<Config> codec,
            @Nullable StreamCodec<FriendlyByteBuf, NetworkData> streamCodec,
            @Nullable DataFixer fixer,
            Int2ObjectSortedMap<GreenhouseConfigLang<?>> previousLangs,
            Map<Identifier, List<GreenhouseConfigEvents.RegistryPopulationCallback<Config>>> populationCallbacks,
            Map<Identifier, List<GreenhouseConfigEvents.RegistryDepopulationCallback<Config>>> depopulationCallbacks
    ) {
        this.clazz = clazz;
        this.schemaVersion = schemaVersion;
        this.modId = modId;
        this.configLang = configLang;
        this.side = side;
        this.defaultValue = defaultValue;
        this.codec = codec;
        this.streamCodec = streamCodec;
        this.fixer = fixer;
        this.previousLangs = previousLangs;

        // Automatically add phase ordering dependencies
        if (!populationCallbacks.isEmpty()) {
            GreenhouseConfigEvents.addRegistryPopulatedPhaseOrdering(GreenhouseConfigEventPhases.LATE_REGISTRY_POPULATION_PHASE, GreenhouseConfigEventPhases.DEFAULT, this);
        }

        if (!depopulationCallbacks.isEmpty()) {
            GreenhouseConfigEvents.addRegistryDepopulatedPhaseOrdering(GreenhouseConfigEventPhases.LATE_REGISTRY_DEPOPULATION_PHASE, GreenhouseConfigEventPhases.DEFAULT, this);
        }

        // Automatically register previously added callbacks
        populationCallbacks.forEach((phase, callbacks) -> callbacks.forEach(callback -> GreenhouseConfigEvents.onRegistryPopulated(phase, this, callback)));
        depopulationCallbacks.forEach((phase, callbacks) -> callbacks.forEach(callback -> GreenhouseConfigEvents.onRegistryDepopulated(phase, this, callback)));
    }

    @Override
    public String getModId() {
        return modId;
    }

    public GreenhouseConfigLang<?> getConfigLang() {
        return configLang;
    }

    public GreenhouseConfigSide getSide() {
        return side;
    }

    public Supplier<Config> getDefaultValue() {
        return defaultValue;
    }

    public Codec<Config> getCodec() {
        return codec;
    }

    public @Nullable StreamCodec<FriendlyByteBuf, NetworkData> getStreamCodec() {
        return streamCodec;
    }

    public @Nullable DataFixer getFixer() {
        return this.fixer;
    }

    public Class<Config> getClazz() {
        return this.clazz;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public Int2ObjectSortedMap<GreenhouseConfigLang<?>> getPreviousLangs() {
        return previousLangs;
    }

    @SuppressWarnings("unchecked")
    public <Lang> @Nullable GreenhouseConfigLang<Lang> getPreviousLang(int schemaVersion) {
        // The half-open range [schemaVersion, current) picks the smallest stored key that is at
        // least the requested version and below the current one, and Math.max keeps the range from
        // being inverted. For example, with keys 1 and 3 and current version 4, asking for 2
        // returns the lang for 3, asking for 0 returns the lang for 1, and asking for 4 or more
        // gives an empty range and null.
        Map.Entry<Integer, GreenhouseConfigLang<?>> entry = previousLangs.subMap(schemaVersion, Math.max(schemaVersion, getSchemaVersion())).firstEntry();
        if (entry != null) {
            // The cast is unchecked, so the caller's Lang type must match the stored table.
            return (GreenhouseConfigLang<Lang>) entry.getValue();
        }
        return null;
    }

    /**
     * Inverse of getLocalData and getNetworkData: it rebuilds a full Config from the two parts.
     */
    public abstract Config getConfig(LocalData localData, NetworkData networkData);

    public abstract LocalData getLocalData(Config config);

    public abstract NetworkData getNetworkData(Config config);

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractGreenhouseConfigHolderImpl<?, ?, ?> other) {
            // Config class, codecs and schema version are ignored, so two holders for the same mod
            // and side are equal; hashCode hashes the same two fields.
            return modId.equals(other.modId) && side.equals(other.side);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(modId, side);
    }
}
