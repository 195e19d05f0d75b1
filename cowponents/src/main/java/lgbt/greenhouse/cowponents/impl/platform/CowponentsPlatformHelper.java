package lgbt.greenhouse.cowponents.impl.platform;

import lgbt.greenhouse.cowponents.impl.platform.side.Side;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Helper methods needed for platform-specific stuff.
 */
public interface CowponentsPlatformHelper {
    /**
     * {@return the current platform that this mod is running on}
     */
    Platform getPlatform();

    /**
     * {@return the display name of the current platform}
     */
    default String getPlatformName() {
        // The switch has no default, so adding a Platform constant fails compilation here until it
        // gets a display name.
        return switch (this.getPlatform()) {
            case FABRIC -> "Fabric";
            case NEOFORGE -> "NeoForge";
        };
    }

    /**
     * Checks if a mod with the given id is loaded.
     *
     * @param modId The mod to check if it is loaded.
     * @return True if the mod is loaded, false otherwise.
     */
    boolean isModLoaded(String modId);

    /**
     * Check if the game is currently in a development environment.
     *
     * @return True if in a development environment, false otherwise.
     */
    boolean isDevelopmentEnvironment();

    /**
     * {@return the side that the game is currently running on}
     */
    Side getSide();

    // Networking
    void sendClientbound(ServerPlayer player, CustomPacketPayload packet);

    /**
     * Sends to every client tracking the given entity.
     */
    void sendClientboundTracking(Entity entity, CustomPacketPayload packet);

    /**
     * Sends to every client tracking the given block entity.
     */
    void sendClientboundTracking(BlockEntity blockEntity, CustomPacketPayload packet);

    /**
     * Sends from the client to the server.
     */
    void sendServerbound(CustomPacketPayload packet);

    // Other
    void deferToRegisterTime(Runnable registration);
}
