/*
 * Keeps every config holder registered in this process, in registration order, and turns that list
 * into the sync packets a server sends. A registration builds a holder and appends it to the list.
 * On the client, reading a sync packet searches the same list by mod id and side. A holder must
 * therefore be registered on the receiving side before a packet for it arrives.
 */
package lgbt.greenhouse.config.impl;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;
import lgbt.greenhouse.config.impl.config.GreenhouseConfigHolderImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The registered config holders.
 */
public final class GreenhouseConfigImpl {
    /**
     * Duplicates are not rejected: registering the same mod id and side again appends another
     * holder, and lookups by mod id and side find the earliest one.
     */
    public static final List<GreenhouseConfigHolderImpl<?, ?, ?>> HOLDERS = new ArrayList<>();

    /**
     * Makes a mod's config holder and registers it; the last three functions split a config into
     * local and network data and join them back.
     */
    public static <LocalData, NetworkData, Config> GreenhouseConfigHolderImpl<LocalData, NetworkData, Config> register(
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
        GreenhouseConfigHolderImpl<LocalData, NetworkData, Config> holder = new GreenhouseConfigHolderImpl<>(clazz, schemaVersion, modId, configLang, side, defaultValue, codec, streamCodec, fixer, previousLangs, populationCallbacks, depopulationCallbacks, localData, networkData, config);
        HOLDERS.add(holder);
        return holder;
    }

    /**
     * One sync packet per holder that has a stream codec.
     */
    public static List<SyncGreenhouseConfigClientboundPacket<?>> createSyncPackets() {
        // Holders without a stream codec are skipped. Each remaining holder gives one packet
        // carrying the network part of its current get(). With one syncing holder and one
        // non-syncing holder, for example, the list holds one packet.
        return HOLDERS.stream().filter(holder -> holder.getStreamCodec() != null).<SyncGreenhouseConfigClientboundPacket<?>>map(GreenhouseConfigHolderImpl::createSyncPacket).toList();
    }
}
