/*
 * Defines name-based keys for the render registries; the type parameter only ties a key to its
 * descriptor type at compile time and plays no part at run time.
 */
package com.ixlevan.util.video;

/**
 * Typed keys of the render registries.
 */
public final class TypeMaps {
    private TypeMaps() {
    }

    /** A key naming one registered entry; T is the type of the entry's descriptor. */
    public static final class RegistryKey<T> {
        public final String name;

        private RegistryKey(String name) {
            this.name = name;
        }

        public static <T> RegistryKey<T> of(String name) {
            return new RegistryKey<>(name);
        }

        @Override
        public boolean equals(Object o) {
            // Equality looks at the name alone, so of("blur") requested under two different type
            // arguments gives keys that are equal and hash alike.
            return o instanceof RegistryKey && ((RegistryKey<?>) o).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
