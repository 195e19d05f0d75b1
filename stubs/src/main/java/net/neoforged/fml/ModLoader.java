// Stand-in for FML's ModLoader: posts an event to every mod's bus.
package net.neoforged.fml;

import host.Host;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class ModLoader {
	public static <T extends Event & IModBusEvent> void postEvent(T event) {
		Host.MOD_BUSES.values().forEach(bus -> bus.post(event));
	}
}
