/*
 * Configuration-phase task that sends every packet from GreenhouseConfigImpl.createSyncPackets to
 * one connecting client. It marks itself finished as soon as the packets are queued. Its type
 * reuses the sync packet's id.
 */
package lgbt.greenhouse.config.impl.neoforge;

import java.util.function.Consumer;

import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;

public record SyncGreenhouseConfigHoldersConfigurationTask(ServerConfigurationPacketListener listener) implements ICustomConfigurationTask {
    public static final ConfigurationTask.Type TYPE = new ConfigurationTask.Type(SyncGreenhouseConfigClientboundPacket.ID);

    @Override
    public void run(Consumer<CustomPacketPayload> sender) {
        GreenhouseConfigImpl.createSyncPackets().forEach(sender);
        // The configuration phase does not move past this task until it is finished with its own
        // TYPE, so this call has to follow the sends.
        this.listener.finishCurrentTask(TYPE);
    }

    @Override
    public ConfigurationTask.Type type() {
        return TYPE;
    }
}
