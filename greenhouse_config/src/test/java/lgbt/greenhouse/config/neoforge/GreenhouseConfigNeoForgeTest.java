/*
 * Tests the config library against a server. It covers splitting and joining a config,
 * previous-language lookup, holder equality, registry callbacks in phase order on start and stop,
 * sync to connecting clients that announce the sync channel, and the answer to a query packet.
 * Registration appends to one static holder list that lasts across tests, so each test uses its
 * own mod id.
 */
package lgbt.greenhouse.config.neoforge;

import static lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases.DEFAULT;
import static lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases.LATE_REGISTRY_DEPOPULATION_PHASE;
import static lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases.LATE_REGISTRY_POPULATION_PHASE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.config.GreenhouseConfigHolderImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;
import lgbt.greenhouse.config.impl.network.serverbound.QueryGreenhouseConfigPacket;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;
import org.junit.jupiter.api.Test;

class GreenhouseConfigNeoForgeTest {
    /**
     * The string is the local part and the int the network part, so splitting and joining with
     * Cfg::new round-trips.
     */
    record Cfg(String local, int network) {
    }

    /** Counts decodes, and reads the number back times ten so that what came over the wire shows. */
    static StreamCodec<FriendlyByteBuf, Integer> wire(int[] decodes) {
        // The writer sends the int unchanged, so a value that crosses the wire twice comes back
        // multiplied by a hundred.
        return StreamCodec.of(FriendlyByteBuf::writeVarInt, buf -> {
            decodes[0]++;
            return buf.readVarInt() * 10;
        });
    }

    static GreenhouseConfigHolderImpl<String, Integer, Cfg> register(
            String modId, GreenhouseConfigSide side, @Nullable StreamCodec<FriendlyByteBuf, Integer> streamCodec, Int2ObjectSortedMap<GreenhouseConfigLang<?>> langs,
            Map<Identifier, List<GreenhouseConfigEvents.RegistryPopulationCallback<Cfg>>> populated,
            Map<Identifier, List<GreenhouseConfigEvents.RegistryDepopulationCallback<Cfg>>> depopulated) {
        // The disk codec keeps only the network int and rebuilds the local part as "local", and no
        // data fixer is given.
        return GreenhouseConfigImpl.register(Cfg.class, 7, modId, new GreenhouseConfigLang<>() {}, side, () -> new Cfg("local", 1),
                Codec.INT.xmap(n -> new Cfg("local", n), Cfg::network), streamCodec, null, langs, populated, depopulated, Cfg::local, Cfg::network, Cfg::new);
    }

    static GreenhouseConfigHolderImpl<String, Integer, Cfg> register(String modId, @Nullable StreamCodec<FriendlyByteBuf, Integer> streamCodec) {
        // Shorthand for a server-side holder with no previous languages and no callbacks.
        return register(modId, GreenhouseConfigSide.SERVER, streamCodec, new Int2ObjectRBTreeMap<>(), Map.of(), Map.of());
    }

    @Test
    void holderGivesSplitsComparesAndFindsPreviousLangs() {
        GreenhouseConfigLang<?> two = new GreenhouseConfigLang<>() {};
        GreenhouseConfigLang<?> five = new GreenhouseConfigLang<>() {};
        var holder = register("holders", GreenhouseConfigSide.SERVER, null, new Int2ObjectRBTreeMap<>(Map.of(2, two, 5, five)), Map.of(), Map.of());
        Cfg config = holder.get();
        assertEquals(new Cfg("local", 1), config);
        // Splitting the default config and joining its parts gives an equal config.
        assertEquals(config, holder.getConfig(holder.getLocalData(config), holder.getNetworkData(config)));

        // The lookup returns the language at the smallest stored version at or above the one asked
        // for: 1 and 2 give version 2's, 3 to 5 give version 5's, and anything above 5 gives null.
        assertSame(two, holder.getPreviousLang(1));
        assertSame(two, holder.getPreviousLang(2));
        assertSame(five, holder.getPreviousLang(3));
        assertSame(five, holder.getPreviousLang(5));
        assertNull(holder.getPreviousLang(6));
        assertNull(holder.getPreviousLang(7));
        assertNull(holder.getPreviousLang(8));

        // Equality ignores the previous-language map, so a holder with the same mod id and side
        // but no languages is equal and hashes alike. A different side or a different mod id makes
        // it unequal.
        assertEquals(holder, register("holders", null));
        assertEquals(holder.hashCode(), register("holders", null).hashCode());
        assertNotEquals(holder, register("holders", GreenhouseConfigSide.CLIENT, null, new Int2ObjectRBTreeMap<>(), Map.of(), Map.of()));
        assertNotEquals(holder, register("other", null));
    }

    @Test
    void registryCallbacksRunInPhaseOrderWhenTheServerStartsAndStops() {
        MinecraftServer server = new MinecraftServer();
        List<String> calls = new ArrayList<>();
        // Callbacks come both from the registration maps and from the events API afterwards, so
        // the test checks how the two sources interleave.
        var holder = register("callbacks", GreenhouseConfigSide.SERVER, null, new Int2ObjectRBTreeMap<>(),
                Map.of(LATE_REGISTRY_POPULATION_PHASE, List.of((config, registries) -> calls.add("late populated " + config.network() + (registries == server.registryAccess()))),
                        DEFAULT, List.of((config, registries) -> calls.add("populated " + config.network() + (registries == server.registryAccess())))),
                Map.of(LATE_REGISTRY_DEPOPULATION_PHASE, List.of((config, registries) -> calls.add("late depopulated " + config.network() + (registries == server.registryAccess()))),
                        DEFAULT, List.of((config, registries) -> calls.add("depopulated " + config.network() + (registries == server.registryAccess())))));
        GreenhouseConfigEvents.onRegistryPopulated(LATE_REGISTRY_POPULATION_PHASE, holder, (config, registries) -> calls.add("late added"));
        GreenhouseConfigEvents.onRegistryPopulated(DEFAULT, holder, (config, registries) -> calls.add("added"));
        GreenhouseConfigEvents.onRegistryDepopulated(LATE_REGISTRY_DEPOPULATION_PHASE, holder, (config, registries) -> calls.add("late removed"));
        GreenhouseConfigEvents.onRegistryDepopulated(DEFAULT, holder, (config, registries) -> calls.add("removed"));

        server.start();
        // Each map entry ends with the config's network value and whether the registries are the
        // server's own. The default phase runs before the late phase, and within each phase the
        // map callbacks run before those added later.
        assertEquals(List.of("populated 1true", "added", "late populated 1true", "late added"), calls);
        calls.clear();
        server.stop();
        // Depopulation keeps the same order: default phase first, and map callbacks before added
        // ones.
        assertEquals(List.of("depopulated 1true", "removed", "late depopulated 1true", "late removed"), calls);
    }

    @Test
    void remoteClientWithTheChannelIsSyncedWhileConnecting() {
        // A one-slot array so the codec lambda can count decodes.
        int[] decodes = {0};
        var synced = register("synced", wire(decodes));
        var unsynced = register("unsynced", null);
        MinecraftServer server = new MinecraftServer();

        // Neither the memory connection nor a remote connection without channels gets a sync
        // packet, so nothing is decoded and the holder keeps its default.
        server.join(Connection.memory());
        server.join(new Connection(false, Set.of()));
        assertEquals(0, decodes[0]);
        assertEquals(new Cfg("local", 1), synced.get());

        // A remote connection announcing the sync channel gets this holder's packet, decoded once,
        // so 1 arrives as 10. The holder without a stream codec keeps its default.
        server.join(new Connection(false, Set.of(SyncGreenhouseConfigClientboundPacket.ID)));
        assertEquals(1, decodes[0]);
        assertEquals(new Cfg("local", 10), synced.get());
        assertEquals(new Cfg("local", 1), unsynced.get());
        server.stop();
    }

    @Test
    void queryIsAnsweredWithTheCurrentSyncPackets() {
        int[] decodes = {0};
        var holder = register("queried", wire(decodes));
        MinecraftServer server = new MinecraftServer();
        Connection connection = new Connection(false, Set.of(SyncGreenhouseConfigClientboundPacket.ID));
        // Joining with the sync channel already decodes once.
        server.join(connection);

        // The query's answer sends this holder's packet again, adding the second decode.
        connection.sendToServer(new QueryGreenhouseConfigPacket());
        assertEquals(2, decodes[0]);
        // client and server share the holder in this one JVM, so the server now sends the synced 10
        assertEquals(new Cfg("local", 100), holder.get());
        server.stop();
    }
}
