/*
 * Wraps a weak reference so callers can act on an object without keeping it alive; every helper
 * reads the referent once and branches on whether it is still there.
 */
package com.ixlevan.util.video;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A weak reference with helpers that run only while the referent lives.
 */
public final class WeakHolder<T> {
    private final WeakReference<T> ref;

    private WeakHolder(T value) {
        ref = new WeakReference<>(value);
    }

    public static <T> WeakHolder<T> of(T value) {
        return new WeakHolder<>(value);
    }

    public T get() {
        return ref.get();
    }

    public void ifPresent(Consumer<? super T> action) {
        // One read into a local, so the collector cannot clear the referent between the null check
        // and the call.
        T v = ref.get();
        if (v != null) action.accept(v);
    }

    /** The function's result on the referent, or null when it is gone. */
    public <R> R resolve(Function<? super T, R> fn) {
        T v = ref.get();
        return v != null ? fn.apply(v) : null;
    }

    /**
     * Like resolve, but a cleared referent yields fallback.get() instead of null; the supplier
     * runs only in that case.
     */
    public <R> R mapOr(Function<? super T, R> fn, Supplier<R> fallback) {
        T v = ref.get();
        return v != null ? fn.apply(v) : fallback.get();
    }
}
