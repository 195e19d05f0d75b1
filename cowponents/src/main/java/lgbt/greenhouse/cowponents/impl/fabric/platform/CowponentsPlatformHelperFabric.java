/*
 * Answers the platform questions (loader, mod presence, development environment, physical side)
 * from Fabric Loader, and sends custom payloads through Fabric API networking. Clientbound sends
 * reach a single player, the players tracking an entity (plus the entity itself when it is a
 * player), or the players tracking a block entity's chunk. Serverbound sends use the client's
 * connection. Work deferred to register time runs at once.
 */
package lgbt.greenhouse.cowponents.impl.fabric.platform;

import lgbt.greenhouse.cowponents.impl.platform.CowponentsPlatformHelper;
import lgbt.greenhouse.cowponents.impl.platform.Platform;
import lgbt.greenhouse.cowponents.impl.platform.side.Side;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Fabric implementation of the platform abstraction, sending payloads through Fabric API's networking.
 */
public class CowponentsPlatformHelperFabric implements CowponentsPlatformHelper {
    @Override
    public Platform getPlatform() {
        return Platform.FABRIC;
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    /**
     * A client install reports CLIENT even while it hosts an integrated server; only a dedicated
     * server maps to DEDICATED. The switch covers both enum values, so it needs no default.
     */
    @Override
    public Side getSide() {
        return switch (FabricLoader.getInstance().getEnvironmentType()) {
            case CLIENT -> Side.CLIENT;
            case SERVER -> Side.DEDICATED;
        };
    }

    @Override
    public void sendClientbound(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendClientboundTracking(Entity entity, CustomPacketPayload payload) {
        // The tracking list does not hold the player itself, so a player entity gets a separate
        // send after its watchers. For example, sending to local gives remote first and then
        // local.
        PlayerLookup.tracking(entity).forEach(player -> ServerPlayNetworking.send(player, payload));
        if (entity instanceof ServerPlayer self) {
            ServerPlayNetworking.send(self, payload);
        }
    }

    @Override
    public void sendClientboundTracking(BlockEntity blockEntity, CustomPacketPayload payload) {
        // Only a ServerLevel has players tracking chunks. A block entity on a client level, or one
        // never placed in a level, fails this check and throws.
        if (blockEntity.getLevel() instanceof ServerLevel serverLevel) {
            // ChunkPos.containing turns the block position into its chunk. For example, block (40,
            // 64, 40) lies in chunk (2, 2), so only players tracking that chunk receive the
            // payload.
            PlayerLookup.tracking(serverLevel, ChunkPos.containing(blockEntity.getBlockPos())).forEach(player -> ServerPlayNetworking.send(player, payload));
        } else {
            throw new IllegalStateException("Cannot send clientbound payloads on the client");
        }
    }

    @Override
    public void sendServerbound(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    @Override
    public void deferToRegisterTime(Runnable runnable) {
        // Fabric runs entrypoints at register time, so there is nothing to wait for.
        runnable.run();
    }
}
