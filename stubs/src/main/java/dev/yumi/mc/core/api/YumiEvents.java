// Stand-in for Yumi MC's YumiEvents: the event manager whose phases are game identifiers.
package dev.yumi.mc.core.api;

import dev.yumi.commons.event.EventManager;

import net.minecraft.resources.Identifier;

public final class YumiEvents {
	public static final EventManager<Identifier> EVENTS = new EventManager<>(Identifier.fromNamespaceAndPath("yumi", "default"));
}
