// Stand-in for the game's Level: its entities and the chunks holding its block entities.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

public abstract class Level {
	public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("the_nether"));

	private final ResourceKey<Level> dimension;
	private final RegistryAccess registryAccess;
	private final boolean clientSide;
	protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
	protected final Map<ChunkPos, LevelChunk> chunks = new LinkedHashMap<>();

	protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean clientSide) {
		this.dimension = dimension;
		this.registryAccess = registryAccess;
		this.clientSide = clientSide;
	}

	public ResourceKey<Level> dimension() {
		return this.dimension;
	}

	public RegistryAccess registryAccess() {
		return this.registryAccess;
	}

	public boolean isClientSide() {
		return this.clientSide;
	}

	public @Nullable Entity getEntity(int id) {
		return this.entities.get(id);
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return this.chunks.computeIfAbsent(ChunkPos.containing(pos), chunkPos -> new LevelChunk(chunkPos));
	}

	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return this.getChunkAt(pos).getBlockEntities().get(pos);
	}

	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntity.setLevel(this);
		this.getChunkAt(blockEntity.getBlockPos()).getBlockEntities().put(blockEntity.getBlockPos(), blockEntity);
	}

	/** Marks the chunk holding a changed block entity for saving. */
	public void blockEntityChanged(BlockPos pos) {
		// This stub makes the chunk if it is absent, while the game's Level marks a chunk only
		// when it is loaded.
		this.getChunkAt(pos).markUnsaved();
	}
}
