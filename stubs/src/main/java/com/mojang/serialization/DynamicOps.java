// Stand-in for DataFixerUpper's DynamicOps: how a codec writes and reads one format.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
	T createNumeric(Number value);

	T createString(String value);

	T createList(List<T> values);

	/** A map with string keys, in the given order. */
	T createMap(Map<String, T> values);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<List<T>> getList(T input);

	DataResult<Map<String, T>> getMap(T input);
}
