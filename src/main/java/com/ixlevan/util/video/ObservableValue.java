/*
 * Stores one value and calls every listener synchronously, on the thread that sets it.
 */
package com.ixlevan.util.video;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The last value set, told to every listener as it is set.
 */
public final class ObservableValue<T> {
    private final CopyOnWriteArrayList<Consumer<T>> listeners = new CopyOnWriteArrayList<>();
    private volatile T value;

    public void addListener(Consumer<T> listener) {
        // Adding the same listener again has no effect.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Consumer<T> listener) {
        listeners.remove(listener);
    }

    public T getValue() {
        // null until the first set.
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        // Iterates a snapshot, so listeners may add or remove themselves while being called.
        // Setting an equal value still notifies.
        for (Consumer<T> l : listeners) {
            l.accept(value);
        }
    }
}
