/*
 * A plain holder of a width and height of any number type, compared by value.
 */
package com.ixlevan.util.video;

import java.util.Objects;

/**
 * A mutable width and height pair.
 */
public final class Size2<T extends Number> {
    public static final Size2<Integer> ZERO = new Size2<>(0, 0);

    public T width;
    public T height;

    public Size2(T width, T height) {
        this.width = width;
        this.height = height;
    }

    public Size2<T> copy() {
        // A new pair holding the same width and height references.
        return new Size2<>(width, height);
    }

    /** Width over height; 0 when the height is 0. */
    public float aspectRatio() {
        float h = height.floatValue();
        // For example, 1920 by 1080 gives about 1.78; a zero height gives 0 rather than infinity
        // or NaN.
        return h == 0f ? 0f : width.floatValue() / h;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Size2)) return false;
        Size2<?> other = (Size2<?>) o;
        // Compares the boxed values, so a pair of Integers 1 and 2 differs from a pair of Longs 1
        // and 2.
        return Objects.equals(width, other.width) && Objects.equals(height, other.height);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal pairs hash alike.
        return Objects.hash(width, height);
    }

    @Override
    public String toString() {
        // For example, 640x480.
        return width + "x" + height;
    }
}
