/*
 * Converts three single-channel planes, sampled as y, u and v from u_texture_0 to u_texture_2,
 * into RGB per pixel. It reuses MultiTextureShader's vertex code and names.
 */
package com.ixlevan.video.render.gl.shader;

import com.ixlevan.util.video.TypeMaps;

public class YuvProgram extends MultiTextureShader {
	
	@Override
	public String getVertexSource() {
		// Each color channel is a linear mix of y, u and v with fixed offsets, and alpha is fixed
		// at 1. With y, u and v all 0.5, it yields about (0.506, 0.511, 0.505), close to mid gray.
		return "precision mediump float;\n" +
	           "uniform sampler2D u_texture_0;\n" +
	           "uniform sampler2D u_texture_1;\n" +
	           "uniform sampler2D u_texture_2;\n" +
	           "varying vec2 v_tcd;\n" +
	           "\n" +
	           "void main() {\n" +
	           "      float y = texture2D(u_texture_0, v_tcd).r * 1.16438;\n" +
	           "      float u = texture2D(u_texture_1, v_tcd).r;\n" +
	           "      float v = texture2D(u_texture_2, v_tcd).r;\n" +
	           "\n" +
	           "      gl_FragColor = vec4(\n" +
	           "            y + 1.59603 * v - 0.874202,\n" +
	           "            y - 0.391762 * u - 0.812968 * v + 0.531668,\n" +
	           "            y + 2.01723 * u - 1.08563, 1);\n" +
	           "}";
	}

	public static final String CLASS_NAME3 = "com.ixlevan.b.b.a.b.e";

    public static final TypeMaps.RegistryKey<YuvProgram> REGISTRY_KEY = TypeMaps.RegistryKey.of(YuvProgram.class.getName());
	
}
