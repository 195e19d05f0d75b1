// Stand-in for the game's Player; the client's copy of any player is one of these.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
	public Player(EntityType<?> type, Level level) {
		super(type, level);
	}
}
