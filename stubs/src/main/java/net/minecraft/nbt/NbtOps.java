// Stand-in for the game's NbtOps: the save format, here plain numbers, strings, lists and string-keyed maps.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Object> {
	public static final NbtOps INSTANCE = new NbtOps();

	@Override public Object createNumeric(Number value) { return value; }
	@Override public Object createString(String value) { return value; }
	/**
	 * The list comes back immutable from List.copyOf, so a decoded list can't be changed in place,
	 * unlike the game's ListTag, which can be added to.
	 */
	@Override public Object createList(List<Object> values) { return List.copyOf(values); }
	@Override public Object createMap(Map<String, Object> values) { return new LinkedHashMap<>(values); }

	@Override
	public DataResult<Number> getNumberValue(Object input) {
		return input instanceof Number number ? DataResult.success(number) : DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<String> getStringValue(Object input) {
		return input instanceof String string ? DataResult.success(string) : DataResult.error(() -> "Not a string: " + input);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DataResult<List<Object>> getList(Object input) {
		return input instanceof List<?> list ? DataResult.success((List<Object>) list) : DataResult.error(() -> "Not a list: " + input);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DataResult<Map<String, Object>> getMap(Object input) {
		return input instanceof Map<?, ?> map ? DataResult.success((Map<String, Object>) map) : DataResult.error(() -> "Not a map: " + input);
	}
}
