/*
 * Implements the platform helper on NeoForge. Loader queries go through ModList and FMLLoader, and
 * custom payloads go through NeoForge's packet distributors. Work meant for registration time is
 * not run here; it is queued in CowponentsNeoForge's list, which common setup enqueues.
 */
package lgbt.greenhouse.cowponents.impl.neoforge.platform;

import lgbt.greenhouse.cowponents.impl.neoforge.CowponentsNeoForge;
import lgbt.greenhouse.cowponents.impl.platform.CowponentsPlatformHelper;
import lgbt.greenhouse.cowponents.impl.platform.Platform;
import lgbt.greenhouse.cowponents.impl.platform.side.Side;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;

public class CowponentsPlatformHelperNeoForge implements CowponentsPlatformHelper {
    @Override
    public Platform getPlatform() {
        return Platform.NEOFORGE;
    }
    
    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
    
    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLLoader.getCurrent().isProduction();
    }
    
    @Override
    public Side getSide() {
        // The switch covers both distributions, and a dedicated server maps to Side.DEDICATED.
        return switch (FMLLoader.getCurrent().getDist()) {
            case CLIENT -> Side.CLIENT;
            case DEDICATED_SERVER -> Side.DEDICATED;
        };
    }
    
    @Override
    public void sendClientbound(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
    
    @Override
    public void sendClientboundTracking(Entity entity, CustomPacketPayload payload) {
        // The payload reaches every player tracking the entity, plus the entity itself when it is
        // a player.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, payload);
    }
    
    @Override
    public void sendClientboundTracking(BlockEntity blockEntity, CustomPacketPayload payload) {
        // Block entities are sent by chunk, so the payload goes to the players tracking the chunk
        // that contains the block position. A level that is not a ServerLevel means the caller is
        // on the client, and that case throws.
        if (blockEntity.getLevel() instanceof ServerLevel serverLevel) {
            PacketDistributor.sendToPlayersTrackingChunk(serverLevel, ChunkPos.containing(blockEntity.getBlockPos()), payload);
        } else {
            throw new IllegalStateException("Cannot send clientbound payloads on the client");
        }
    }
    
    @Override
    public void sendServerbound(CustomPacketPayload payload) {
        // This uses the client-side distributor, so callers are expected to be on the client.
        ClientPacketDistributor.sendToServer(payload);
    }
    
    @Override
    public void deferToRegisterTime(Runnable runnable) {
        // The runnable is deferred until CowponentsNeoForge handles common setup.
        CowponentsNeoForge.DEFERRED_RUNNABLES.add(runnable);
    }
}
