// Stand-in for the game's ClientLevel: the client's copies of the entities and block entities it was sent.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
		super(dimension, registryAccess, true);
	}

	public void addEntity(Entity entity) {
		this.entities.put(entity.getId(), entity);
	}

	public void removeEntity(int id) {
		this.entities.remove(id);
	}
}
