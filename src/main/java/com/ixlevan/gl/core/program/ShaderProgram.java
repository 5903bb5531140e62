/*
 * Lazily compiles two shaders, links them into a GL program built from a descriptor's sources, and
 * frees both shaders and the program together. Callers pass the program id they believe is active
 * to bind, which switches programs only when that id differs and returns this program's id for the
 * next call. Uniform and attribute locations are looked up by name and cached in one map. Link
 * failures release the program and are reported through Assertions.fail.
 */
package com.ixlevan.gl.core.program;

import android.opengl.GLES20;

import com.ixlevan.gl.core.GlObjectTypes;
import com.ixlevan.gl.core.LazyGpuResource;
import com.ixlevan.util.Assertions;
import java.util.function.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShaderProgram<Desc extends ProgramDescriptor> extends LazyGpuResource {

    private final Desc descriptor;
    private Map<String, Integer> locationCache = new HashMap<>();
    private boolean cacheDisabled = false;
    private int fragmentShader;
    private int vertexShader;

    public ShaderProgram(final Desc descriptor) {
        this.descriptor = descriptor;
    }

    public final Desc getDescriptor() {
        return this.descriptor;
    }

    /**
     * For example, passing the id that the previous bind returned skips glUseProgram, while
     * passing 0 always switches to this program.
     */
    public final int bind(final int binding) {
        if (binding != this.value[0]) {
            GLES20.glUseProgram(this.value[0]);
        }
        if (useListener !=null && useListener.get() != null) {
            useListener.get().accept(this);
        }
        return this.value[0];
    }

    @Override
    protected GlObjectTypes.ResourceType createListener() {
        return GlObjectTypes.ResourceKinds.programType;
    }

    @Override
    protected final boolean initResource() {

        this.fragmentShader = ShaderProgram.compileShader(GLES20.GL_FRAGMENT_SHADER,
                this.descriptor.getVertexSource());
        this.vertexShader = ShaderProgram.compileShader(GLES20.GL_VERTEX_SHADER,
                this.descriptor.getFragmentSource());

        // glCreateProgram returns 0 on failure, which the else branch reports.
        this.value[0] = GLES20.glCreateProgram();
        if (this.value[0] != 0) {
            GLES20.glAttachShader(this.value[0], this.vertexShader);
            GLES20.glAttachShader(this.value[0], this.fragmentShader);
            GLES20.glLinkProgram(this.value[0]);

            int[] linkStatus = new int[1];

            GLES20.glGetProgramiv(this.value[0], GLES20.GL_LINK_STATUS, linkStatus, 0);


            if (linkStatus[0] != GLES20.GL_TRUE) {
                // The info log is read before release() so it is captured while the program still
                // exists.
                final String log = GLES20.glGetProgramInfoLog(this.value[0]);
                this.release();
                Assertions.fail(log);
                return false;
            }
            return true;
        } else {
            Assertions.fail("Failed to create program." + this.descriptor.getVertexSource() + "$" + this.descriptor.getFragmentSource());
            return false;
        }
    }

    /**
     * The shaders are kept after linking and deleted here together with the program.
     */
    @Override
    protected final void freeResource() {
        GLES20.glDeleteShader(this.fragmentShader);
        GLES20.glDeleteShader(this.vertexShader);
        GLES20.glDeleteProgram(this.value[0]);
    }

    /**
     * GL returns -1 for an unknown name, and that -1 is cached too, so repeated misses skip the GL
     * call. Uniforms and attributes share the map, keyed by name alone.
     */
    public final int getUniformLocation(String name) {
        if (cacheDisabled || this.locationCache.get(name) == null) {
            int location = GLES20.glGetUniformLocation(this.value[0], name);
            if (!cacheDisabled) {
                this.locationCache.put(name, location);
            }
            return location;
        } else {
            return this.locationCache.get(name);
        }
    }

    public final int getAttribLocation(String name) {
        if (cacheDisabled || this.locationCache.get(name) == null) {
            int location = GLES20.glGetAttribLocation(this.value[0], name);
            if (!cacheDisabled) {
                this.locationCache.put(name, location);
            }
            return location;
        } else {
            return this.locationCache.get(name);
        }
    }

    private WeakReference<Consumer<ShaderProgram>> useListener;

    /**
     * Creates, sources and compiles one shader and returns its id. A zero id from glCreateShader
     * is returned as is. A compile status of 0 reads the log, deletes the shader and reports the
     * error, labelled Vertex or Fragment by shader type.
     */
    private static int compileShader(final int shaderType, final String source) {

        int shader = GLES20.glCreateShader(shaderType);

        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            if (compileStatus[0] == 0) {
                String log = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                Assertions.fail((shaderType == GLES20.GL_VERTEX_SHADER ? "Vertex" : "Fragment") + " program error:" + log);
            }
        }
        return shader;
    }
}
