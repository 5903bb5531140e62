/*
 * Draws quads onto the current GL target for one GpuRenderContext: filled or outlined rectangles,
 * single textures and three-plane YUV images. Each draw builds a unit-square transform from the
 * current Transformation plus x, y, w and h, converts it to clip space in computeMatrix using the
 * FramebufferStack's current size, binds a registered ShaderProgram and issues a four-vertex draw.
 * Transforms and layers are kept on stacks and must be popped in the order they were pushed;
 * pushLayer sends output to a texture through the shared FramebufferStack. Every call issues
 * GLES20 commands, so the calling thread needs a current GL context.
 */
package com.ixlevan.gl.core;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.view.animation.Transformation;

import com.ixlevan.util.video.MatrixUtils;
import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.framebuffer.FramebufferStack;
import com.ixlevan.gl.core.program.ShaderProgram;
import com.ixlevan.gl.core.program.ExtendedProgramDescriptor;
import com.ixlevan.gl.texture.Texture;
import com.ixlevan.gl.texture.Texture2D;
import com.ixlevan.gl.texture.TextureBinder;
import com.ixlevan.video.render.gl.shader.ColorProgram;
import com.ixlevan.video.render.gl.shader.TextureProgram;
import com.ixlevan.video.render.gl.shader.YuvProgram;
import com.ixlevan.gl.impl.builtin.resources.DefaultResource;

import java.nio.FloatBuffer;
import java.util.Stack;

public final class GlCanvas {

	/**
	 * Holds a copy of the last size given to setViewport; drawing does not read it, because
	 * computeMatrix takes its size from stateCache.
	 */
	public final Size2<Integer> viewport = new Size2<>(0, 0);

	private BlendMode blendMode = BlendMode.NORMAL;

	/**
	 * Id of the last program bound through ShaderProgram.bind, or -1 before the first draw; each
	 * draw passes it in and stores the returned value.
	 */
	private int currentProgram = -1;
	
	private final int flags;
	private final boolean useVbo;
	private final GpuRenderContext context;
	private final FramebufferStack stateCache;
	/**
	 * Transformation objects returned by recycleTransform; obtainTransform takes from here before
	 * it allocates a new one.
	 */
	private final Stack<Transformation> transformPool = new Stack<>();
	/**
	 * Shared by pushTransform and pushLayer, so popTransform and popLayer restore whichever of the
	 * two was pushed last.
	 */
	private final Stack<Transformation> savedTransforms = new Stack<>();
	private final Stack<BlendMode> blendModeStack = new Stack<>();
	/**
	 * The scratch matrix and the output array are reused by every draw instead of being allocated
	 * per call.
	 */
	private final Matrix tempMatrix = new Matrix();
	private final float[] mvpMatrix = new float[16];
	/**
	 * drawTexture passes this array as the texture-coordinate transform.
	 */
	private final float[] colorBuffer = MatrixUtils.identity(4);
	private Transformation currentTransform;
	private final TextureBinder[] drawSlots;
	
	private long timestamp;

	public GlCanvas(GpuRenderContext context) {
		this.flags = context.getFlags();
		// bit 0x20 of the flags turns off the shared vertex buffer
		this.useVbo = (flags & 0x20) == 0;
		this.context = context;
		this.stateCache = context.getStateCache();
		this.currentTransform = obtainTransform();
		// Each slot gets its own texture unit from the context's counter, so the first canvas gets
		// units 0 to 7 and a second canvas on the same context gets 8 to 15; YUV draws use slots 0
		// to 2 and single textures use slot 0.
		this.drawSlots = new TextureBinder[8];
		for (int i = 0; i < drawSlots.length; i++) {
			drawSlots[i] = context.obtainSurfaceSlot();
		}
	}

	/**
	 * Pooled objects are cleared before reuse, so no matrix or alpha from an earlier use carries
	 * over.
	 */
	public Transformation obtainTransform() {
		if (!transformPool.isEmpty()) {
			Transformation o = transformPool.pop();
			o.clear();
			return o;
		}
		return new Transformation();
	}

	public void setTimestamp(long ts) {
		this.timestamp = ts;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setViewport(Size2<Integer> currentSize) {
		viewport.width = currentSize.width;
		viewport.height = currentSize.height;
		stateCache.setDefaultSize(currentSize);
	}

	public final Transformation getCurrentTransform() { return currentTransform; }
	public final void recycleTransform(Transformation t) { transformPool.push(t); }
	
	/**
	 * Saves the current transform and installs a copy of it, so changes made to the returned
	 * object can be undone with popTransform.
	 */
	public final Transformation pushTransform() {
		savedTransforms.push(currentTransform);
		Transformation transform = obtainTransform();
		transform.set(currentTransform);
		currentTransform = transform;
		return transform;
	}

	/**
	 * Copies the saved values back into the current object instead of swapping objects, so the
	 * instance returned by pushTransform stays current, and the saved instance goes back to the
	 * pool; an unmatched call throws EmptyStackException.
	 */
	public final void popTransform() {
		Transformation last = savedTransforms.pop();
		currentTransform.set(last);
		recycleTransform(last);
	}
	
	/**
	 * Binds tex through the framebuffer stack and installs a fresh transform rather than a copy,
	 * so the layer's coordinates start from identity and do not inherit the caller's transform.
	 */
	public final void pushLayer(Texture2D tex) {
		context.getStateCache().bind(tex);
		savedTransforms.push(currentTransform);
		final Transformation transform = obtainTransform();
		currentTransform = transform;
		final Matrix matrix = currentTransform.getMatrix();
		// render into the texture upside down
		matrix.preTranslate(0, tex.size.height);
		// Together the two pre-operations map (x, y) to (x, h - y); with h = 100, y = 0 lands at
		// 100 and y = 100 lands at 0.
		matrix.preScale(1, -1f);
	}

	/**
	 * Recycles the layer transform, restores the entry saved by pushLayer and returns what the
	 * framebuffer stack pops; a pushTransform left unpopped in between would make this restore the
	 * wrong entry.
	 */
	public final Texture popLayer() {
		recycleTransform(currentTransform);
		currentTransform = savedTransforms.pop();
		return context.getStateCache().pop();
	}

	/**
	 * Applies mode at once and keeps the previous mode on blendModeStack.
	 */
	public final void pushBlendMode(BlendMode mode) {
		blendModeStack.push(blendMode);
		blendMode = mode;
		mode.apply();
	}

	/**
	 * Does nothing when no program is registered under this key.
	 */
	public final void drawColored(float x, float y, float w, float h, float lineWidth, GlColor color, boolean uniformColor) {
		ShaderProgram s = context.getProgram(com.ixlevan.video.render.gl.shader.ShaderProgram.REGISTRY_KEY);
		if (s == null) {
			return;
		}
		drawWithProgram(s, x, y, w, h, lineWidth, color, uniformColor);
	}

	/**
	 * Binds positions only, since a texture location of -1 is skipped. With uniformColor true the
	 * quad is filled as a triangle fan; with false it is outlined as a line loop, where a
	 * lineWidth above 0 sets the line width and 0 or less keeps the previous width.
	 */
	public final <T extends com.ixlevan.video.render.gl.shader.ShaderProgram> void drawWithProgram(ShaderProgram<T> shaderProgram, float x, float y, float w, float h, float lineWidth, GlColor color, boolean uniformColor) {
		com.ixlevan.video.render.gl.shader.ShaderProgram proto = shaderProgram.getDescriptor();

		currentProgram = shaderProgram.bind(currentProgram);

		int aPosLoc = shaderProgram.getAttribLocation(proto.getProgramName());
		int aTexLoc = -1;
		bindAttributes(aPosLoc, aTexLoc);

		// The 0..1 unit square is scaled by w and h and then moved by x and y inside the current
		// transform; for example x = 10 and w = 50 put the quad's left and right edges at 10 and
		// 60 before that transform.
		tempMatrix.set(currentTransform.getMatrix());
		tempMatrix.preTranslate(x, y);
		tempMatrix.preScale(w, h);
		computeMatrix(tempMatrix, mvpMatrix);
		
		GLES20.glUniformMatrix4fv(
				shaderProgram.getUniformLocation(proto.getVertexName()),
				1, false, mvpMatrix, 0);

		GLES20.glUniform4f(
				shaderProgram.getUniformLocation(proto.getColorUniformName()),
				color.red, color.green, color.blue, color.alpha);
		if (lineWidth > 0) {
			GLES20.glLineWidth(lineWidth);
		}
		GLES20.glUniform1f(shaderProgram.getUniformLocation(proto.getFragmentName()), currentTransform.getAlpha());
		GLES20.glDrawArrays(uniformColor ? GLES20.GL_TRIANGLE_FAN : GLES20.GL_LINE_LOOP, 0, 4);
		GLES20.glBindBuffer(34962, 0);
	}

	public final void drawTexture(Texture texture, float x, float y, float w, float h) {
		drawTextureMatrix(texture, x, y, w, h, colorBuffer);
	}

	/**
	 * Returns false without drawing when no YUV program is registered; transform is used as the
	 * texture-coordinate matrix.
	 */
	public final boolean drawYuv(Texture y, Texture u, Texture v, float x, float yPos, float w, float h, float[] transform) {
		ShaderProgram s = context.getProgram(YuvProgram.REGISTRY_KEY);
		if (s == null) {
			return false;
		}
		drawYuvWithMatrix(y, u, v, s, x, yPos, w, h, transform);
		return true;
	}

	/**
	 * Picks the program by texture target: GL_TEXTURE_2D uses the texture program, and any other
	 * target uses the program stored under ColorProgram.REGISTRY_KEY2.
	 */
	public final void drawTextureMatrix(Texture texture, float x, float y, float w, float h, float[] transformMatrix) {
		ShaderProgram<? extends TextureProgram> s = texture.getTarget() != GLES20.GL_TEXTURE_2D
				? context.getProgram(ColorProgram.REGISTRY_KEY2)
				: context.getProgram(TextureProgram.REGISTRY_KEY);
		drawWithMatrixProgram(texture, s, x, y, w, h, transformMatrix);
	}

	/**
	 * The program is bound before its texture-matrix uniform is set, because GL uniform calls act
	 * on the program currently in use; bindTexturePlane depends on that same binding.
	 */
	public final void drawWithMatrixProgram(Texture texture, ShaderProgram<? extends TextureProgram> shaderProgram, float x, float y, float w, float h, float[] transformMatrix) {
		currentProgram = shaderProgram.bind(currentProgram);
		GLES20.glUniformMatrix4fv(
				shaderProgram.getUniformLocation(shaderProgram.getDescriptor().getTexTransName()),
				1, true, transformMatrix, 0);

		bindTexturePlane(texture, shaderProgram, x, y, w, h);
	}

	public final void drawYuvWithMatrix(Texture y, Texture u, Texture v, ShaderProgram<? extends YuvProgram> shaderProgram, float x, float yPos, float w, float h, float[] transformMatrix) {
		currentProgram = shaderProgram.bind(currentProgram);
		GLES20.glUniformMatrix4fv(
				shaderProgram.getUniformLocation(shaderProgram.getDescriptor().getTexTransName()),
				1, true, transformMatrix, 0);

		bindYuvPlanes(y, u, v, shaderProgram, x, yPos, w, h);
	}

	/**
	 * Ties Y, U and V to draw slots 0, 1 and 2, each linked to the sampler uniform with the same
	 * index, then sets up and draws the quad in the same way as bindTexturePlane.
	 */
	private <T extends YuvProgram> void bindYuvPlanes(
			Texture y,
			Texture u,
			Texture v,
			ShaderProgram<T> shaderProgram,
			float x, float yPos, float w, float h) {

		YuvProgram proto = shaderProgram.getDescriptor();
		bindAttributes(
				shaderProgram.getAttribLocation(proto.getProgramName()),
				shaderProgram.getAttribLocation(proto.getTexcoordName()));

		drawSlots[0].attach(y, shaderProgram.getUniformLocation(proto.getTextureName(0))).bind();
		drawSlots[1].attach(u, shaderProgram.getUniformLocation(proto.getTextureName(1))).bind();
		drawSlots[2].attach(v, shaderProgram.getUniformLocation(proto.getTextureName(2))).bind();

		tempMatrix.set(currentTransform.getMatrix());
		tempMatrix.preTranslate(x, yPos);
		tempMatrix.preScale(w, h);
		computeMatrix(tempMatrix, mvpMatrix);
		
		GLES20.glUniformMatrix4fv(
				shaderProgram.getUniformLocation(proto.getVertexName()),
				1, false, mvpMatrix, 0);

		GLES20.glUniform1f(shaderProgram.getUniformLocation(proto.getFragmentName()), currentTransform.getAlpha());
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
	}

	private <T extends ExtendedProgramDescriptor> void bindTexturePlane(
			Texture img,
			ShaderProgram<T> shaderProgram,
			float x, float y, float w, float h) {

		final ExtendedProgramDescriptor proto = shaderProgram.getDescriptor();
		bindAttributes(
				shaderProgram.getAttribLocation(proto.getProgramName()),
				shaderProgram.getAttribLocation(proto.getAttribSource()));

		drawSlots[0].attach(img, shaderProgram.getUniformLocation(proto.getUniformSource())).bind();

		tempMatrix.set(currentTransform.getMatrix());
		tempMatrix.preTranslate(x, y);
		tempMatrix.preScale(w, h);
		computeMatrix(tempMatrix, mvpMatrix);

		GLES20.glUniformMatrix4fv(
				shaderProgram.getUniformLocation(proto.getVertexName()),
				1, false, mvpMatrix, 0);

		GLES20.glUniform1f(shaderProgram.getUniformLocation(proto.getFragmentName()), currentTransform.getAlpha());
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
	}

	/**
	 * Client-side copies of the unit quad, used when the shared vertex buffer is turned off;
	 * positions and texture coordinates use the same 0..1 corners in fan order.
	 */
	private final static FloatBuffer quadVertices = BufferUtils.toFloatBuffer(new float[]{0,0, 1,0, 1,1, 0,1});
	private final static FloatBuffer quadTexCoords = BufferUtils.toFloatBuffer(new float[]{0,0, 1,0, 1,1, 0,1});

	/**
	 * Points the position attribute, and the texture attribute if there is one, at either the
	 * context's shared buffer or the client arrays; a location of -1 is skipped.
	 */
	private void bindAttributes(int aPosLoc, int aTexLoc) {
		if (useVbo) {
			// The context registers this buffer only when the same flag bit is clear in
			// registerDefaults, so both classes must test the bit the same way.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, context.getNamedTexture(DefaultResource.NAME).getValue());
		}
		if (aPosLoc != -1) {
			GLES20.glEnableVertexAttribArray(aPosLoc);
			if (useVbo) {
				GLES20.glVertexAttribPointer(aPosLoc, 2, GLES20.GL_FLOAT, false, 0, 0);
			} else {
				GLES20.glVertexAttribPointer(aPosLoc, 2, GLES20.GL_FLOAT, false, 0, quadVertices);
			}
		}
		if (aTexLoc != -1) {
			GLES20.glEnableVertexAttribArray(aTexLoc);
			if (useVbo) {
				// Texture coordinates begin 32 bytes into the shared buffer, which is the size of
				// four 2-float positions.
				GLES20.glVertexAttribPointer(aTexLoc, 2, GLES20.GL_FLOAT, false, 0, 4*8);
			} else {
				GLES20.glVertexAttribPointer(aTexLoc, 2, GLES20.GL_FLOAT, false, 0, quadTexCoords);
			}
		}
	}

	/**
	 * Converts a pixel-space Android Matrix, which it modifies in place, into a column-major 4x4
	 * clip-space matrix. The post-operations flip y, scale by 2 over the size and shift by (-1,
	 * 1); with a 100x50 target, pixel (0, 0) goes to (-1, 1) and pixel (100, 50) goes to (1, -1).
	 */
	private void computeMatrix(Matrix transform, float[] mat) {
		final Size2<Integer> display = stateCache.getCurrentSize();
		transform.postScale(1, -1);
		transform.postScale(2.0f / display.width, 2.0f / display.height);
		transform.postTranslate(-1, 1);
		transform.getValues(mat);
		// spread the 3x3 values into the 4x4 GL matrix layout
		mat[15] = mat[8];
		// The order matters because each slot is read before it is overwritten; for example index
		// 5 (y translation) moves to 13 before the y scale from index 4 lands in 5. Index 7 keeps
		// its perspective value, and indexes 11 and 14 are never written, so they stay 0.
		mat[13] = mat[5];
		mat[5] = mat[4];
		mat[4] = mat[1];
		mat[12] = mat[2];
		mat[1] = mat[3];
		mat[3] = mat[6];
		mat[9] = 0;
		mat[8] = 0;
		mat[6] = 0;
		mat[2] = 0;
		mat[10] = 1;
	}



}
