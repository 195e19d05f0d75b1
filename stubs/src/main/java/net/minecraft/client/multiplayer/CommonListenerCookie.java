// Stand-in for the game's CommonListenerCookie: what the client received while configuring.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public record CommonListenerCookie(RegistryAccess.Frozen receivedRegistries) {
}
