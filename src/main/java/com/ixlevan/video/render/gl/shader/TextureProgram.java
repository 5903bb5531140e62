/*
 * Describes a program that draws a 2D texture. getFragmentSource returns the vertex-stage code,
 * which transforms positions by u_ver_trans and texture coordinates by u_tex_trans.
 * getVertexSource returns the fragment-stage code, which samples u_texture and scales it by
 * u_alpha. ColorProgram extends this class and replaces only the fragment code.
 */
package com.ixlevan.video.render.gl.shader;

import com.ixlevan.util.video.TypeMaps;
import com.ixlevan.gl.core.program.ExtendedProgramDescriptor;

public class TextureProgram implements ExtendedProgramDescriptor {
    
    @Override
    public String getName() {
    	return CLASS_NAME;
    }
    
    @Override
    public String getVertexSource() {
    	// Every channel, alpha included, is multiplied by u_alpha, so a texel of (0.8, 0.4, 0.2,
    	// 1.0) at u_alpha 0.5 becomes (0.4, 0.2, 0.1, 0.5).
    	return "precision mediump float;                                                          \n" + 
			   "uniform float u_alpha;                                                            \n" +
			   "uniform sampler2D u_texture;                                                      \n" +
			   "varying vec2 v_tcd;                                                               \n" +
			   "                                                                                  \n" + 
			   "void main() {                                                                     \n" + 
			   "    gl_FragColor = texture2D(u_texture, v_tcd) * u_alpha;                         \n" +   
			   "}                                                                                 \n";			
    }
    
    @Override
    public String getFragmentSource() {
    	// Texcoords get z and w of 1, so the matrix's third and fourth columns both add to the
    	// result. Adding (0, 1, 0, 1) as the fourth column of an identity matrix shifts (0.2, 0.3)
    	// to (0.2, 1.3).
    	return "uniform mat4 u_tex_trans;                                                         \n" + 
		   	   "uniform mat4 u_ver_trans;                                                         \n" +
		   	   "attribute vec4 a_position;                                                        \n" + 
		   	   "attribute vec2 a_texcoord;                                                        \n" +
		   	   "varying vec2 v_tcd;                                                               \n" +
		   	   "void main() {                                                                     \n" + 
		   	   "   v_tcd = (u_tex_trans * vec4(a_texcoord.x, a_texcoord.y, 1.0, 1.0)).xy;         \n" +
		   	   "   gl_Position = u_ver_trans * a_position;                                        \n" + 
		   	   "}";		
    }
    
    @Override
    public String getVertexName() {
    	return "u_ver_trans";
    }
    
    @Override
    public String getFragmentName() {
    	return "u_alpha";
    }
    
    @Override
    public String getUniformSource() {
    	// Names the sampler uniform, which the caller sets to a texture unit index, for example
    	// through TextureBinder.
    	return "u_texture";
    }
    
    @Override
    public String getAttribSource() {
    	// Names the texture coordinate attribute, which the vertex code passes through
    	// u_tex_trans.
    	return "a_texcoord";
    }
    
    @Override
    public String getProgramName() {
    	return "a_position";
    }

	public String getTexTransName() {
		return "u_tex_trans";
	}
	
	public static final String CLASS_NAME = "com.ixlevan.b.b.a.b.d";

    /**
     * Keyed by the runtime class name, not by CLASS_NAME. ColorProgram declares its own key.
     */
    public static final TypeMaps.RegistryKey<TextureProgram> REGISTRY_KEY = TypeMaps.RegistryKey.of(TextureProgram.class.getName());
}
