// Stand-in for the game's HashOps: encodes a value straight into a CRC32C hash; it cannot decode.
package net.minecraft.util;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class HashOps implements DynamicOps<HashCode> {
	public static final HashOps CRC32C_INSTANCE = new HashOps(Hashing.crc32c());
	private final HashFunction function;

	public HashOps(HashFunction function) {
		this.function = function;
	}

	@Override
	public HashCode createNumeric(Number value) {
		return this.function.newHasher().putByte((byte) 1).putString(value.toString(), StandardCharsets.UTF_8).hash();
	}

	@Override
	public HashCode createString(String value) {
		return this.function.newHasher().putByte((byte) 2).putString(value, StandardCharsets.UTF_8).hash();
	}

	@Override
	public HashCode createList(List<HashCode> values) {
		Hasher hasher = this.function.newHasher().putByte((byte) 3);
		values.forEach(value -> hasher.putBytes(value.asBytes()));
		return hasher.hash();
	}

	/** Entries are hashed in key order, so equal maps hash alike whatever their order. */
	@Override
	public HashCode createMap(Map<String, HashCode> values) {
		Hasher hasher = this.function.newHasher().putByte((byte) 4);
		new TreeMap<>(values).forEach((key, value) -> hasher.putString(key, StandardCharsets.UTF_8).putBytes(value.asBytes()));
		return hasher.hash();
	}

	@Override
	public DataResult<Number> getNumberValue(HashCode input) {
		return DataResult.error(() -> "A hash cannot be decoded");
	}

	@Override
	public DataResult<String> getStringValue(HashCode input) {
		return DataResult.error(() -> "A hash cannot be decoded");
	}

	@Override
	public DataResult<List<HashCode>> getList(HashCode input) {
		return DataResult.error(() -> "A hash cannot be decoded");
	}

	@Override
	public DataResult<Map<String, HashCode>> getMap(HashCode input) {
		return DataResult.error(() -> "A hash cannot be decoded");
	}
}
