/*
 * Maps each registry key to its shader program in insertion order, so forEachEntry visits programs
 * in the order they were first put.
 */
package com.ixlevan.util.video;

import com.ixlevan.gl.core.program.ProgramDescriptor;
import com.ixlevan.gl.core.program.ShaderProgram;
import com.ixlevan.util.video.TypeMaps.RegistryKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Shader programs by registry key. Not thread-safe: callers lock it.
 */
public final class ClassRegistry {
    private final Map<RegistryKey<?>, ShaderProgram<?>> entries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends ProgramDescriptor> ShaderProgram<T> get(RegistryKey<T> key) {
        // The cast is unchecked: the key's type parameter decides the program type. A missing key
        // gives null.
        return (ShaderProgram<T>) entries.get(key);
    }

    public void put(RegistryKey<?> key, ShaderProgram<?> program) {
        // Putting an existing key replaces its program but keeps its place in the order.
        entries.put(key, program);
    }

    public void forEachEntry(BiConsumer<RegistryKey, ShaderProgram> action) {
        // Iterates a copy, so the action may put or clear entries without breaking the loop.
        for (Map.Entry<RegistryKey<?>, ShaderProgram<?>> e : new ArrayList<>(entries.entrySet())) {
            action.accept(e.getKey(), e.getValue());
        }
    }

    public void clear() {
        // Only drops the references; the programs themselves are not released here.
        entries.clear();
    }
}
