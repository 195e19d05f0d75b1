/*
 * Tests component storage on block entities against a started server: reading and writing, the
 * saved form, validation on apply and on load, and syncing to a joined client. Static setup
 * registers two integer components and a test machine type, gives that type HEAT 20 by default and
 * adds a POWER validator before any test runs. Each test starts its own server, places machines
 * through place() and stops the server at the end.
 */
package lgbt.greenhouse.cowponents.block_entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import lgbt.greenhouse.cowponents.block_entities.api.v1.CowponentsBlockEntityHelper;
import lgbt.greenhouse.cowponents.block_entities.api.v1.event.BlockEntityComponentValidationEvents;
import lgbt.greenhouse.cowponents.block_entities.api.v1.extension.CowponentsBlockEntityComponentHolder;
import lgbt.greenhouse.cowponents.entities.ErrorLog;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class BlockEntityComponentsTest {
	static final DataComponentType<Integer> POWER = component("power");
	static final DataComponentType<Integer> HEAT = component("heat");
	static final BlockEntityType<BlockEntity> MACHINE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.fromNamespaceAndPath("test", "machine"), new BlockEntityType<>(BlockEntityComponentsTest::machine));

	static {
		// Gives every MACHINE block entity HEAT 20 in its prototype; the tests rely on that 20,
		// e.g. remove(HEAT) returns it.
		BuiltInRegistries.DATA_COMPONENT_INITIALIZERS.add(MACHINE.builtInRegistryHolder().key(), (components, registries, key) -> components.set(HEAT, 20));
		// Fails only when POWER is below zero; an absent POWER counts as 0 and passes, so machines
		// without it stay valid.
		BlockEntityComponentValidationEvents.VALIDATE.register(components -> components.getOrDefault(POWER, 0) < 0 ? DataResult.error(() -> "negative power") : DataResult.success(Unit.INSTANCE));
	}

	/**
	 * Registers test:block_<name>, e.g. test:block_power, with a persistent INT codec and a
	 * VAR_INT stream codec, so the value can be both saved and synced.
	 */
	private static DataComponentType<Integer> component(String name) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("test", "block_" + name), DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
	}

	private static BlockEntity machine(BlockPos pos, BlockState state) {
		return new BlockEntity(MACHINE, pos, state);
	}

	/**
	 * Builds a machine with a default state and adds it to the level; the cast relies on the block
	 * entity implementing the holder interface.
	 */
	private static CowponentsBlockEntityComponentHolder place(ServerLevel level, BlockPos pos) {
		BlockEntity blockEntity = machine(pos, new BlockState());
		level.setBlockEntity(blockEntity);
		return (CowponentsBlockEntityComponentHolder) blockEntity;
	}

	private static Map<String, Object> save(CowponentsBlockEntityComponentHolder holder) {
		TagValueOutput output = new TagValueOutput();
		((BlockEntity) holder).saveWithoutMetadata(output);
		return output.buildResult();
	}

	@Test
	void componentsOnAPlacedBlockEntity() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		BlockPos pos = new BlockPos(1, 2, 3);
		CowponentsBlockEntityComponentHolder holder = place(server.overworld(), pos);
		// The prototype already holds HEAT 20 from the initializer, and placing the block alone
		// leaves the chunk saved.
		assertEquals(20, holder.cowponents$getPrototype().get(HEAT));
		assertFalse(server.overworld().getChunkAt(pos).isUnsaved());

		// set returns the previous value, null here since POWER had none, and marks the chunk
		// unsaved so the change gets written.
		assertNull(holder.cowponents$set(POWER, 5));
		assertTrue(server.overworld().getChunkAt(pos).isUnsaved());
		assertEquals(5, holder.cowponents$set(new TypedDataComponent<>(POWER, 6)));
		assertTrue(holder.cowponents$hasNonDefault(POWER));
		// Removing a prototype value returns it (20); the patch then records POWER 6 set and HEAT
		// removed relative to the prototype.
		assertEquals(20, holder.cowponents$remove(HEAT));
		assertEquals(6, CowponentsBlockEntityHelper.getComponents((BlockEntity) holder).get(POWER));
		assertEquals(DataComponentPatch.builder().set(POWER, 6).remove(HEAT).build(), CowponentsBlockEntityHelper.getComponentsPatch((BlockEntity) holder));
		// immutableComponents is a snapshot: removing POWER afterwards leaves the copy at 6 while
		// the live map loses it.
		DataComponentMap copy = holder.cowponents$immutableComponents();
		holder.cowponents$remove(POWER);
		assertEquals(6, copy.get(POWER));
		assertFalse(holder.cowponents$getComponents().has(POWER));
		server.stop();
	}

	@Test
	void patchIsSavedLoadedAndValidated() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		CowponentsBlockEntityComponentHolder saved = place(server.overworld(), new BlockPos(0, 0, 0));
		assertFalse(save(saved).containsKey("cowponents:components"));
		saved.cowponents$set(POWER, 3);
		Map<String, Object> data = save(saved);
		assertTrue(data.containsKey("cowponents:components"));

		// This machine removes HEAT before loading; loading replaces its patch with the saved one
		// instead of merging, so the removal is gone and both patches hold only POWER 3.
		CowponentsBlockEntityComponentHolder loaded = place(server.overworld(), new BlockPos(16, 0, 0));
		loaded.cowponents$remove(HEAT);
		((BlockEntity) loaded).loadWithComponents(new TagValueInput(data));
		assertEquals(saved.cowponents$getComponentsPatch(), loaded.cowponents$getComponentsPatch());

		// POWER -1 fails the validator, so the error is logged and the whole patch, HEAT removal
		// included, is rolled back.
		String log = ErrorLog.during(() -> loaded.cowponents$applyComponentsAndValidate(DataComponentPatch.builder().set(POWER, -1).remove(HEAT).build()));
		assertTrue(log.contains("negative power"), log);
		assertEquals(saved.cowponents$getComponentsPatch(), loaded.cowponents$getComponentsPatch());

		// Saved data carrying POWER -2 fails validation on load too, and the loaded machine keeps
		// its earlier POWER 3.
		saved.cowponents$set(POWER, -2);
		Map<String, Object> invalid = save(saved);
		log = ErrorLog.during(() -> ((BlockEntity) loaded).loadWithComponents(new TagValueInput(invalid)));
		assertTrue(log.contains("negative power"), log);
		assertEquals(3, loaded.cowponents$getComponents().get(POWER));
		server.stop();
	}

	@Test
	void changesReachTheClientsBlockEntity() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		BlockPos pos = new BlockPos(5, 64, 5);
		CowponentsBlockEntityComponentHolder holder = place(server.overworld(), pos);
		// POWER is set before the player joins, so the client can only learn it from the sync that
		// goes out with the chunk.
		holder.cowponents$set(POWER, 1);
		server.join(Connection.memory());
		CowponentsBlockEntityComponentHolder client = (CowponentsBlockEntityComponentHolder) Minecraft.getInstance().level.getBlockEntity(pos);
		assertEquals(1, client.cowponents$getComponents().get(POWER));

		// After joining, each later edit reaches the client at once, so both patches match after
		// these two.
		holder.cowponents$remove(HEAT);
		holder.cowponents$set(POWER, 2);
		assertEquals(holder.cowponents$getComponentsPatch(), client.cowponents$getComponentsPatch());
		holder.cowponents$set(HEAT, 20);
		assertEquals(20, client.cowponents$getComponents().get(HEAT));

		// an unchanged patch sends nothing
		client.cowponents$set(POWER, 50);
		// The client's 50 was a local edit; the server's POWER is already 2, so this set leaves
		// the patch unchanged and the client keeps 50.
		holder.cowponents$set(POWER, 2);
		assertEquals(50, client.cowponents$getComponents().get(POWER));
		server.stop();
	}
}
