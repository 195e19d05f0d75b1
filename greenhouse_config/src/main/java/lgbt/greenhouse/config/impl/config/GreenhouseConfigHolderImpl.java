/*
 * Builds a config holder from three caller-given functions: one takes the local part of a config,
 * one takes its network part, and one builds a config from both parts. The default config is made
 * once when the holder is built and is never replaced. Once a server's network data has been set,
 * every get() joins the default's local part with that data, so the synced config is rebuilt on
 * each read.
 */
package lgbt.greenhouse.config.impl.config;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The library's holder: the caller gives the functions that split a config into local and network
 * data and join them back. Holds the default config until a server syncs its network data.
 */
public class GreenhouseConfigHolderImpl<LocalData, NetworkData, Config> extends AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config> {
    private final Function<Config, LocalData> localData;
    private final Function<Config, NetworkData> networkData;
    private final BiFunction<LocalData, NetworkData, Config> config;
    private final Config value;
    /**
     * Null until a sync arrives; whether it is null picks which branch get() takes.
     */
    private @Nullable NetworkData syncedNetworkData;

    public GreenhouseConfigHolderImpl(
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
            Map<Identifier, List<GreenhouseConfigEvents.RegistryDepopulationCallback<Config>>> depopulationCallbacks,
            Function<Config, LocalData> localData,
            Function<Config, NetworkData> networkData,
            BiFunction<LocalData, NetworkData, Config> config
    ) {
        super(clazz, schemaVersion, modId, configLang, side, defaultValue, codec, streamCodec, fixer, previousLangs, populationCallbacks, depopulationCallbacks);
        this.localData = localData;
        this.networkData = networkData;
        this.config = config;
        // The supplier is called only here, so later changes to what it would supply never reach
        // this holder.
        this.value = defaultValue.get();
    }

    @Override
    public Config get() {
        // If a config splits into a string and an int, a default of (local, 1) with synced data 10
        // gives (local, 10). Before any sync, the default object itself is returned.
        return syncedNetworkData == null ? value : getConfig(getLocalData(value), syncedNetworkData);
    }

    @Override
    public Config getConfig(LocalData localData, NetworkData networkData) {
        return config.apply(localData, networkData);
    }

    @Override
    public LocalData getLocalData(Config config) {
        return localData.apply(config);
    }

    @Override
    public NetworkData getNetworkData(Config config) {
        return networkData.apply(config);
    }

    public SyncGreenhouseConfigClientboundPacket<NetworkData> createSyncPacket() {
        // Goes through get(), so a holder that was itself synced sends the synced network part,
        // not its default's.
        return new SyncGreenhouseConfigClientboundPacket<>(this, getNetworkData(get()));
    }

    /**
     * On the client: the network data the server sent, used by {@link #get()} from now on.
     */
    public void setSyncedNetworkData(NetworkData networkData) {
        // A later call replaces the data from an earlier one.
        this.syncedNetworkData = networkData;
    }
}
