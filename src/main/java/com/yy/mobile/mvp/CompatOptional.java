/*
 * Wraps a possibly-null value so a caller can chain a consumer for the present case and a fallback
 * for the absent case, e.g. of(v).map(use).ifNull(fallback). Every empty wrapper is the one shared
 * static object, and map and ifNull only ever return that object or the receiver itself, so a
 * chain builds no new wrappers.
 */
package com.yy.mobile.mvp;

public class CompatOptional<T> {

    public interface Function<T> {

        void accept(T t);
    }

    public interface NullFunction {

        void run();
    }

    private final static CompatOptional<?> EMPTY = new CompatOptional<>();
    private T                              value;

    private CompatOptional() {

        this.value = null;
    }

    private CompatOptional(T value) {

        this.value = value;
    }

    public static <T> CompatOptional<T> of(T value) {

        // A null argument yields the shared empty instance, so emptiness is tested by the null
        // field, never by identity.
        return value == null ? empty() : new CompatOptional(value);
    }

    private static <T> CompatOptional<T> empty() {

        return (CompatOptional<T>) EMPTY;
    }

    // Hands a present value to the consumer and returns this optional unchanged.
    public <R> CompatOptional<R> map(Function<? super T> mapper) {

        if (this.value == null) {
            return empty();
        }
        mapper.accept(this.value);

        return (CompatOptional<R>) this;
    }

    public <R> CompatOptional<R> ifNull(NullFunction function) {

        if (this.value == null) {
            function.run();
            return empty();
        }

        return (CompatOptional<R>) this;
    }
}
