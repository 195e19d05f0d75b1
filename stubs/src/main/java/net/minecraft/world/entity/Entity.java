// Stand-in for the game's Entity: an id, a type and a level, saved and loaded through its save data.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntityComponentHolder;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** Implements the interface that cowponents_entities injects, as the loaders' dev tools compile the game. */
public class Entity implements DataComponentGetter, CowponentsEntityComponentHolder {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public EntityType<?> getType() {
		return this.type;
	}

	public boolean is(EntityType<?> type) {
		return this.type == type;
	}

	public Holder<EntityType<?>> typeHolder() {
		return this.type.builtInRegistryHolder();
	}

	public Level level() {
		return this.level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public RegistryAccess registryAccess() {
		return this.level.registryAccess();
	}

	/** An entity of this stand-in holds no components of its own. */
	@Override
	public <T> @Nullable T get(DataComponentType<? extends T> type) {
		return DataComponentMap.EMPTY.get(type);
	}

	/**
	 * Saves and loads only the subclass's extra data; the game's Entity also writes its position,
	 * motion and other base fields.
	 */
	public void saveWithoutId(ValueOutput output) {
		this.addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		this.readAdditionalSaveData(input);
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	protected void readAdditionalSaveData(ValueInput input) {
	}

	/** Copies another entity's state through a save and load. */
	public void restoreFrom(Entity other) {
		TagValueOutput output = new TagValueOutput();
		other.saveWithoutId(output);
		this.load(new TagValueInput(output.buildResult()));
	}

	/** Moves this entity to another level as a copy made there; null when it is not in a server level. */
	public @Nullable Entity teleportCrossDimension(ServerLevel destination) {
		if (!(this.level instanceof ServerLevel origin)) {
			return null;
		}
		Entity copy = this.type.create(destination);
		copy.restoreFrom(this);
		origin.removeEntity(this);
		destination.addFreshEntity(copy);
		return copy;
	}
}
