// Stand-in for Yumi Commons' EventManager: creates events that share one default phase.
package dev.yumi.commons.event;

import java.lang.reflect.Proxy;
import java.util.function.Function;

public class EventManager<I> {
	private final I defaultPhaseId;

	public EventManager(I defaultPhaseId) {
		this.defaultPhaseId = defaultPhaseId;
	}

	public I getDefaultPhaseId() {
		return this.defaultPhaseId;
	}

	public <T> Event<I, T> create(Class<? super T> type, Function<T[], T> invokerFactory) {
		return new Event<>(type, this.defaultPhaseId, invokerFactory);
	}

	/** An event whose invoker calls every listener in turn; for callbacks that return nothing. */
	@SuppressWarnings("unchecked")
	public <T> Event<I, T> create(Class<T> type) {
		return this.create(type, listeners -> (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
			for (T listener : listeners) method.invoke(listener, args);
			return null;
		}));
	}
}
