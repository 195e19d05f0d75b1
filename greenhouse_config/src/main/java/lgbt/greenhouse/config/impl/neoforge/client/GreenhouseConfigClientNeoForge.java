/*
 * Registers, on the physical client only, the handler for config sync packets. The handler stores
 * each packet's network data on the matching holder, so that holder's get() uses it from then on.
 */
package lgbt.greenhouse.config.impl.neoforge.client;

import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

/**
 * Registered only on the physical client: applies the configs a server syncs.
 */
@EventBusSubscriber(modid = "greenhouse_config", value = Dist.CLIENT)
public class GreenhouseConfigClientNeoForge {
    @SubscribeEvent
    public static void registerClientPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        // The context is ignored and the payload is applied directly.
        event.register(SyncGreenhouseConfigClientboundPacket.TYPE, (payload, context) -> payload.apply());
    }
}
