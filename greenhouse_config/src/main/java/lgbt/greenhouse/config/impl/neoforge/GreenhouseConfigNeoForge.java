/*
 * Wires the config system into NeoForge's event bus. It registers the clientbound sync and
 * serverbound query payloads, and it adds a configuration-phase task that sends every holder's
 * sync packets to qualifying clients. It fires each holder's registry population callbacks when
 * the server starts and the depopulation callbacks once it has stopped.
 */
package lgbt.greenhouse.config.impl.neoforge;

import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;
import lgbt.greenhouse.config.impl.network.serverbound.QueryGreenhouseConfigPacket;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = "greenhouse_config")
public class GreenhouseConfigNeoForge {
    @SubscribeEvent
    public static void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // The payload channel is versioned "3.0.0", and optional() lets peers without this channel
        // still connect.
        event.registrar("3.0.0")
             .optional()
             .commonToClient(SyncGreenhouseConfigClientboundPacket.TYPE, SyncGreenhouseConfigClientboundPacket.STREAM_CODEC)
             .playToServer(QueryGreenhouseConfigPacket.TYPE, QueryGreenhouseConfigPacket.STREAM_CODEC, (payload, context) -> payload.handle((ServerPlayer) context.player()));
    }

    @SubscribeEvent
    public static void registerConfigurationTasks(RegisterConfigurationTasksEvent event) {
        // Only sync to clients that support the channel and are not connected through an in-memory connection.
        if (event.getListener().hasChannel(SyncGreenhouseConfigClientboundPacket.TYPE) && !event.getListener().getConnection().isMemoryConnection()) {
            event.register(new SyncGreenhouseConfigHoldersConfigurationTask(event.getListener()));
        }
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Each holder in GreenhouseConfigImpl.HOLDERS receives the starting server's registry
        // access for its population callbacks.
        GreenhouseConfigImpl.HOLDERS.forEach(holder -> GreenhouseConfigEvents.invokeRegistryPopulated(holder, event.getServer().registryAccess()));
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The same holders are depopulated with the stopped server's registry access, pairing with
        // the population step above.
        GreenhouseConfigImpl.HOLDERS.forEach(holder -> GreenhouseConfigEvents.invokeRegistryDepopulated(holder, event.getServer().registryAccess()));
    }
}
