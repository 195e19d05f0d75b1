// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
	static <R> DataResult<R> success(R result) {
		return new Success<>(result);
	}

	static <R> DataResult<R> error(Supplier<String> message) {
		return new Error<>(message);
	}

	Optional<R> result();

	Optional<Error<R>> error();

	<T> DataResult<T> map(Function<? super R, ? extends T> function);

	default <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
		return this instanceof Success<R> success ? function.apply(success.value) : new Error<>(((Error<R>) this).messageSupplier);
	}

	default boolean isError() {
		return this instanceof Error;
	}

	default boolean isSuccess() {
		return this instanceof Success;
	}

	default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (this instanceof Error<R> error) throw exception.apply(error.message());
		return ((Success<R>) this).value;
	}

	record Success<R>(R value) implements DataResult<R> {
		@Override public Optional<R> result() { return Optional.of(value); }
		@Override public Optional<Error<R>> error() { return Optional.empty(); }
		@Override public <T> DataResult<T> map(Function<? super R, ? extends T> function) { return new Success<>(function.apply(value)); }
	}

	/**
	 * Holds only a message supplier, while the DataFixerUpper error can also carry a partial
	 * result and a lifecycle, so this stub's map, flatMap and getOrThrow never see a partial
	 * value.
	 */
	record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
		public String message() { return messageSupplier.get(); }
		@Override public Optional<R> result() { return Optional.empty(); }
		@Override public Optional<Error<R>> error() { return Optional.of(this); }
		@Override public <T> DataResult<T> map(Function<? super R, ? extends T> function) { return new Error<>(messageSupplier); }
		@Override public String toString() { return "DataResult.Error[" + message() + "]"; }
	}
}
