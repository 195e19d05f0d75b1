// Stand-in for NeoForge's IPayloadContext: on the server the sending player, on the client its copy of the receiving one.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public record IPayloadContext(@Nullable Player player) {
}
