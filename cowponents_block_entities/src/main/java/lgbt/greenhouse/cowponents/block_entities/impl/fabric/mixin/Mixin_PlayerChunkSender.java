/*
 * Fabric mixin that, after PlayerChunkSender.sendChunk, syncs the components of every block entity
 * in that chunk to the player who received it.
 */
package lgbt.greenhouse.cowponents.block_entities.impl.fabric.mixin;

import lgbt.greenhouse.cowponents.block_entities.impl.component.BlockEntityComponentInternals;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.PlayerChunkSender;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sends the components of a chunk's block entities to the player the chunk was just sent to.
 */
@Mixin(PlayerChunkSender.class)
public class Mixin_PlayerChunkSender {
    /**
     * Injecting at TAIL queues the chunk, with its block entities, before their component syncs. A
     * client without the block entity would drop the sync.
     */
    @Inject(method = "sendChunk", at = @At("TAIL"))
    private static void cowponents_block_entities$syncBlockEntityComponents(ServerPlayer player, ServerLevel level, LevelChunk chunk, CallbackInfo ci) {
        for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
            // One call per block entity in the chunk's map, so a chunk without block entities
            // triggers none.
            BlockEntityComponentInternals.syncComponentsToPlayer(blockEntity, player);
        }
    }
}
