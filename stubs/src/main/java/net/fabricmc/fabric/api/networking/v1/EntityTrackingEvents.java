// Stand-in for Fabric API's EntityTrackingEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EntityTrackingEvents {
	public static final Event<StartTracking> START_TRACKING = Event.create(StartTracking.class, listeners -> (trackedEntity, player) -> {
		for (StartTracking listener : listeners) listener.onStartTracking(trackedEntity, player);
	});

	@FunctionalInterface
	public interface StartTracking {
		void onStartTracking(Entity trackedEntity, ServerPlayer player);
	}
}
