/*
 * Connects the entity component feature to the Fabric server. Startup initializes the common code,
 * hooks sync calls into the entity tracking, player join, respawn and level-change events, and
 * registers the sync packet type. On respawn, the old player's component patch is rebuilt and
 * applied to the new player.
 */
package lgbt.greenhouse.cowponents.entities.impl.fabric;

import java.util.Map;
import java.util.Optional;

import lgbt.greenhouse.cowponents.entities.impl.CowponentsEntities;
import lgbt.greenhouse.cowponents.entities.impl.component.EntityComponentInternals;
import lgbt.greenhouse.cowponents.entities.impl.network.clientbound.SyncEntityComponentPacketClientbound;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;

public class CowponentsEntitiesFabric implements ModInitializer {

	@Override
	public void onInitialize() {
		CowponentsEntities.init();
		registerEvents();
		registerPayloads();
	}

	public static void registerEvents() {
		// Component patch syncing
		EntityTrackingEvents.START_TRACKING.register(EntityComponentInternals::syncComponentsToPlayer);
		// player join -> self
		ServerPlayerEvents.JOIN.register(player -> EntityComponentInternals.syncComponentsToPlayer(player, player));
		// player respawn -> self
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
			// If the old player has no changes from its prototype, the new player keeps its own
			// defaults.
			if (oldPlayer.cowponents$getComponentsPatch().isEmpty()) return;

			DataComponentPatch.Builder patch = DataComponentPatch.builder();
			// Entries are rebuilt one by one, so types the old player had removed (empty
			// Optionals) are also removed on the new player.
			for (Map.Entry<DataComponentType<?>, Optional<?>> entry : oldPlayer.cowponents$getComponentsPatch().entrySet()) {
				// After a death (alive false), only component types built with the
				// transfer-on-death flag are carried over; when alive is true, every entry is
				// carried.
				if (!alive && !entry.getKey().cowponents$transferOnDeath()) {
					continue;
				}

				entry.getValue().ifPresentOrElse(
						value -> patch.set(ComponentCastUtils.castComponentType(entry.getKey()), value),
						() -> patch.remove(entry.getKey())
				);
			}

			// This goes through the validating path in Mixin_Entity, so a patch that leaves the
			// new player invalid is rolled back and logged, and the result is then synced.
			newPlayer.cowponents$applyComponentsAndValidate(patch.build());
		});
		// respawn / transfer between dimensions
		ServerPlayerEvents.AFTER_RESPAWN.register((player, newPlayer, alive) -> EntityComponentInternals.syncComponents(newPlayer));
		ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, origin, destination) -> EntityComponentInternals.syncComponents(player));
	}

	public static void registerPayloads() {
		// The client registers its receiver for this same TYPE in CowponentsEntitiesClientFabric;
		// both sides need the type before a sync packet can be decoded.
		PayloadTypeRegistry.clientboundPlay().register(SyncEntityComponentPacketClientbound.TYPE, SyncEntityComponentPacketClientbound.STREAM_CODEC);
	}
}
