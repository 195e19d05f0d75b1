/*
 * Copies a player's component patch to the new player when the player is cloned, applies it, and
 * then calls syncComponents for the new player. It also calls syncComponentsToPlayer when a player
 * logs in or starts tracking an entity, and it registers the clientbound sync payload with its
 * codec. Both event handlers send changes only to server players.
 */
package lgbt.greenhouse.cowponents.entities.impl.neoforge;

import java.util.Map;
import java.util.Optional;

import lgbt.greenhouse.cowponents.entities.impl.CowponentsEntities;
import lgbt.greenhouse.cowponents.entities.impl.component.EntityComponentInternals;
import lgbt.greenhouse.cowponents.entities.impl.network.clientbound.SyncEntityComponentPacketClientbound;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod("cowponents_entities")
@EventBusSubscriber(modid = "cowponents_entities")
public class CowponentsEntitiesNeoForge {

	public CowponentsEntitiesNeoForge(IEventBus eventBus) {
		// Runs the shared CowponentsEntities.init once, when the mod instance is constructed.
		CowponentsEntities.init();
	}

	@SubscribeEvent
	public static void onPlayerClone(PlayerEvent.Clone event) {
		Player oldPlayer = event.getOriginal();
		Player newPlayer = event.getEntity();
		boolean wasDeath = event.isWasDeath();

		// If the old player has no patch entries, nothing is copied and no sync is sent.
		if (oldPlayer.cowponents$getComponentsPatch().isEmpty()) return;

		DataComponentPatch.Builder patch = DataComponentPatch.builder();
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : oldPlayer.cowponents$getComponentsPatch().entrySet()) {
			// On a death clone, entries whose type does not have transferOnDeath are skipped. For
			// example, with two entries where only one type transfers, the new player gets just
			// that one. On a clone that is not a death, every entry is copied.
			if (wasDeath && !(entry.getKey().cowponents$transferOnDeath())) continue;
			// A present value becomes a set, with the type cast so that its generics match the
			// value. An empty Optional becomes a remove, so removals carry over as well.
			entry.getValue().ifPresentOrElse(value -> patch.set(ComponentCastUtils.castComponentType(entry.getKey()), value), () -> patch.remove(entry.getKey()));
		}

		newPlayer.cowponents$applyComponentsAndValidate(patch.build());
		EntityComponentInternals.syncComponents(newPlayer);
	}

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer serverPlayer) {
			// The logged-in player is both the source and the receiver, so they get their own
			// components.
			EntityComponentInternals.syncComponentsToPlayer(serverPlayer, serverPlayer);
		}
	}

	@SubscribeEvent
	public static void onPlayerStartTracking(PlayerEvent.StartTracking event) {
		if (event.getEntity() instanceof ServerPlayer serverPlayer) {
			// The tracked target's components are sent to the server player who started tracking
			// it.
			EntityComponentInternals.syncComponentsToPlayer(event.getTarget(), serverPlayer);
		}
	}

	@SubscribeEvent
	public static void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
		event.registrar("1.0.0")
				.playToClient(SyncEntityComponentPacketClientbound.TYPE, SyncEntityComponentPacketClientbound.STREAM_CODEC);
	}
}
