/*
 * Owns the GL resources that canvases on one context share: registered shader programs, named
 * vertex buffers, the framebuffer stack and a counter of texture units. registerDefaults fills
 * these at construction, initialize prepares them once a GL context is current, and release queues
 * their teardown through post, followed by onGlRelease and a final onDispose. Subclasses supply
 * the dispatch methods and the four onGl hooks, and observers learn of init, resize and release
 * through the three ObservableValue fields.
 */
package com.ixlevan.gl.core;

import android.opengl.GLES10;
import android.os.Handler;
import android.os.Looper;

import com.ixlevan.util.Assertions;
import com.ixlevan.util.video.ObservableValue;
import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.buffer.BufferSource;
import com.ixlevan.gl.core.buffer.VertexBuffer;
import com.ixlevan.gl.core.framebuffer.FramebufferStack;
import com.ixlevan.gl.core.program.ProgramDescriptor;
import com.ixlevan.gl.core.program.ShaderProgram;
import com.ixlevan.gl.texture.TextureBinder;
import com.ixlevan.gl.texture.TextureUnit;
import com.ixlevan.util.video.ClassRegistry;
import com.ixlevan.util.video.TypeMaps.RegistryKey;
import com.ixlevan.video.render.gl.shader.ColorProgram;
import com.ixlevan.video.render.gl.shader.TextureProgram;
import com.ixlevan.video.render.gl.shader.YuvProgram;
import com.ixlevan.gl.impl.builtin.resources.DefaultResource;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLContext;

public abstract class GpuRenderContext implements Attachable, TaskDispatcher {
	
	private final int flags;
	private final Handler handler;
	private final FramebufferStack stateCache;
	private final HashMap<String, VertexBuffer> namedTextures = new HashMap<>();
	/**
	 * The program registry also serves as the lock for every access to it.
	 */
	private final ClassRegistry resourceLock;

	public final ObservableValue<GpuRenderContext> initCallbacks;
	public final ObservableValue<Size2<Integer>> sizeCallbacks;
	public final ObservableValue<GpuRenderContext> releaseCallbacks;

	private int maxTextureSize;
	/**
	 * Index of the next texture unit; it goes up for each slot handed out and is never reset.
	 */
	private int nextSlotId = 0;
	
	public GpuRenderContext(int flags) {
		this.resourceLock = new ClassRegistry();
		this.initCallbacks = new ObservableValue<>();
		this.sizeCallbacks = new ObservableValue<>();
		this.releaseCallbacks = new ObservableValue<>();
		this.flags = flags;
		Looper looper = Looper.myLooper();
		// Uses the constructing thread's looper, or the main looper when that thread has none;
		// this handler only receives onDispose.
		this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
		this.stateCache = new FramebufferStack();
		registerDefaults();
	}

	/**
	 * Configures the core with renderFlags; on failure it calls Assertions.fail and returns null
	 * if that call returns.
	 */
	public static EglCore10 createAndroidEglCore(EGLContext eglContext, int renderFlags) {
		EglCore10 core = new EglCore10(eglContext);
		if (core.configure(renderFlags)) return core;
		Assertions.fail("Failed Config EglCore10");
		return null;
	}

	public static EglCore11 createAndroidEglCore(android.opengl.EGLContext eglContext, int renderFlags) {
		EglCore11 core = new EglCore11(eglContext);
		if (core.configure(renderFlags)) return core;
		Assertions.fail("Failed Config EglCore10");
		return null;
	}

	public TextureBinder obtainSurfaceSlot() {
		return new TextureBinder(new TextureUnit(nextSlotId++));
	}

	private void releaseAllInThread(GlRenderListener... dependencies) {
		releaseAll(dependencies);
	}

	/**
	 * Posted to the front of the queue so the release runs before other pending tasks.
	 */
	@Override
	public <T extends GlRenderListener> void releaseOnGlThread(T... dependencies) {
		postAtFront(() -> releaseAllInThread(dependencies));
	}

	private void prepareAllInThread(GlRenderListener... dependencies) {
		prepareAll(dependencies);
	}

	public void prepareOnGlThread(GlRenderListener... dependencies) {
		post(() -> prepareAllInThread(dependencies));
	}

	/**
	 * Stops at the first dependency whose ensureReady fails, queues release of the whole array
	 * including those already prepared, and returns false; an empty array returns true.
	 */
	public boolean prepareAll(GlRenderListener... dependencies) {
		for (GlRenderListener o : dependencies) {
			if (!o.ensureReady()) {
				this.releaseOnGlThread(dependencies);
				return false;
			}
		}
		return true;
	}
	
	public void releaseAll(GlRenderListener... dependencies) {
		for (GlRenderListener o : dependencies) {
			o.release();
		}
	}

	public final <T extends ProgramDescriptor> ShaderProgram<T> getProgram(RegistryKey<T> programId) {
		synchronized(resourceLock) {
			return resourceLock.get(programId);
		}
	}

	public final <T extends ProgramDescriptor> void putProgram(RegistryKey<T> programId, ShaderProgram shaderProgram) {
		synchronized(resourceLock) {
			resourceLock.put(programId, shaderProgram);
		}
	}

	public final VertexBuffer getNamedTexture(String vbo) {
		synchronized(namedTextures) {
			return namedTextures.get(vbo);
		}
	}

	public final FramebufferStack getStateCache() {
		return stateCache;
	}

	protected abstract void onGlInit();
	protected abstract void onGlResize();
	protected abstract void onGlDestroy();
	protected abstract void onGlRelease();

	public final void release() {
		post(this::releaseInternal);
	}
	
	/**
	 * Tears down in a fixed order: programs, named buffers, the framebuffer stack, then
	 * onGlRelease; onDispose is posted to the constructing thread's handler, so it runs only after
	 * this task has finished.
	 */
	private void releaseInternal() {
		synchronized(resourceLock) {
			resourceLock.forEachEntry(this::releaseProgram);
			resourceLock.clear();
		}
		synchronized(namedTextures) {
			for (String k : namedTextures.keySet()) {
				releaseAll(namedTextures.get(k));
			}
			namedTextures.clear();
		}
		this.releaseAll(stateCache);
		onGlRelease();
		handler.post(this::onDispose);
	}

	private void releaseProgram(RegistryKey id, ShaderProgram p) {
		releaseAll(p);
	}
	
	/**
	 * Needs a current GL context on the calling thread; it reads GL_MAX_TEXTURE_SIZE, prepares
	 * programs, buffers and the framebuffer stack, then notifies initCallbacks before calling
	 * onGlInit.
	 */
	final void initialize() {
		int texSizeTmp[] = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, texSizeTmp, 0);
		this.maxTextureSize = texSizeTmp[0];
		
		synchronized(resourceLock) {
			resourceLock.forEachEntry(this::initializeProgram);
		}
		synchronized(namedTextures) {
			for (String k : namedTextures.keySet()) {
				prepareAll(namedTextures.get(k));
			}
		}

		prepareAll(stateCache);
		initCallbacks.setValue(this);
		onGlInit();
	}
	
	private void initializeProgram(RegistryKey key, ShaderProgram p) {
		prepareAll(p);
	}

	/**
	 * The subclass sets its GL state before observers receive the new size.
	 */
	final void resize(Size2<Integer> size) {
		onGlResize();
		sizeCallbacks.setValue(size);
	}

	final void onDestroy() {
		onGlDestroy();
		releaseCallbacks.setValue(this);
	}

	public final int getFlags() {
		return flags;
	}
	
	protected void onDispose() {
		GlObjectTypes.reset();
	}

	/**
	 * Registers the four built-in programs, and stores the shared vertex buffer under
	 * DefaultResource's name, which is the key GlCanvas.bindAttributes uses to look it up.
	 */
	private void registerDefaults() {
		putProgram(ColorProgram.REGISTRY_KEY2,      new ShaderProgram<>(new ColorProgram()));
		putProgram(TextureProgram.REGISTRY_KEY,     new ShaderProgram<>(new TextureProgram()));
		putProgram(com.ixlevan.video.render.gl.shader.ShaderProgram.REGISTRY_KEY,  new ShaderProgram<>(new com.ixlevan.video.render.gl.shader.ShaderProgram()));
		putProgram(YuvProgram.REGISTRY_KEY,         new ShaderProgram<>(new YuvProgram()));
		// bit 0x20 of the flags turns off the shared vertex buffer
		boolean useVbo = (flags & 0x20) == 0;
		if (useVbo) {
			BufferSource defaultResource = new DefaultResource();
			synchronized(namedTextures) {
				namedTextures.put(defaultResource.getName(), new VertexBuffer(defaultResource));
			}
		}
	}
}
