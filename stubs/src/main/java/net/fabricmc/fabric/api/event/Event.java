// Stand-in for Fabric API's Event: listeners called in registration order through the invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
	private final Class<? super T> type;
	private final Function<T[], T> invokerFactory;
	private final List<T> listeners = new ArrayList<>();
	private T invoker;

	Event(Class<? super T> type, Function<T[], T> invokerFactory) {
		this.type = type;
		this.invokerFactory = invokerFactory;
		this.rebuild();
	}

	public T invoker() {
		return this.invoker;
	}

	/**
	 * Accepts null and takes no lock, while Fabric API rejects a null listener and synchronizes
	 * registration; this stub also has no listener phases.
	 */
	public void register(T listener) {
		this.listeners.add(listener);
		this.rebuild();
	}

	@SuppressWarnings("unchecked")
	private void rebuild() {
		this.invoker = this.invokerFactory.apply(this.listeners.toArray((T[]) Array.newInstance(this.type, 0)));
	}

	public static <T> Event<T> create(Class<? super T> type, Function<T[], T> invokerFactory) {
		return new Event<>(type, invokerFactory);
	}
}
