// Stand-in for FML's FMLCommonSetupEvent: work enqueued during it runs once every listener has run.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
	private final List<Runnable> work = new ArrayList<>();

	/**
	 * Returns no future, unlike FML's.
	 */
	public void enqueueWork(Runnable runnable) {
		this.work.add(runnable);
	}

	/** Called by the loader after the event was posted. */
	public void runWork() {
		this.work.forEach(Runnable::run);
	}
}
