// Stand-in for Yumi Commons' Event: listeners in phases, invoked in phase order, then registration order.
package dev.yumi.commons.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class Event<I, T> {
	private final Class<? super T> type;
	private final I defaultPhase;
	private final Function<T[], T> invokerFactory;
	private final Map<I, List<T>> phases = new LinkedHashMap<>();
	/** Phase to the phases that must run after it. */
	private final Map<I, Set<I>> after = new LinkedHashMap<>();
	private volatile T invoker;

	Event(Class<? super T> type, I defaultPhase, Function<T[], T> invokerFactory) {
		this.type = type;
		this.defaultPhase = defaultPhase;
		this.invokerFactory = invokerFactory;
		this.phases.put(defaultPhase, new ArrayList<>());
		this.rebuild();
	}

	public T invoker() {
		return this.invoker;
	}

	public void register(T listener) {
		this.register(this.defaultPhase, listener);
	}

	public synchronized void register(I phase, T listener) {
		this.phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
		this.rebuild();
	}

	/** Makes listeners of {@code firstPhase} run before those of {@code secondPhase}. */
	public synchronized void addPhaseOrdering(I firstPhase, I secondPhase) {
		if (firstPhase.equals(secondPhase)) throw new IllegalArgumentException("A phase cannot be ordered against itself: " + firstPhase);
		this.phases.computeIfAbsent(firstPhase, p -> new ArrayList<>());
		this.phases.computeIfAbsent(secondPhase, p -> new ArrayList<>());
		this.after.computeIfAbsent(firstPhase, p -> new LinkedHashSet<>()).add(secondPhase);
		this.rebuild();
	}

	@SuppressWarnings("unchecked")
	private void rebuild() {
		List<I> sorted = new ArrayList<>();
		Set<I> visiting = new LinkedHashSet<>();
		for (I phase : this.phases.keySet()) this.visit(phase, sorted, visiting);
		List<T> listeners = new ArrayList<>();
		for (int i = sorted.size() - 1; i >= 0; i--) listeners.addAll(this.phases.get(sorted.get(i)));
		this.invoker = this.invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(this.type, 0)));
	}

	/** Depth-first: a phase is added after every phase that must follow it, so the list is read backwards. */
	private void visit(I phase, List<I> sorted, Set<I> visiting) {
		if (sorted.contains(phase)) return;
		if (!visiting.add(phase)) throw new IllegalStateException("Phase ordering cycle through " + phase);
		for (I next : this.after.getOrDefault(phase, Set.of())) this.visit(next, sorted, visiting);
		visiting.remove(phase);
		sorted.add(phase);
	}
}
