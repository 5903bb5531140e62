/*
 * Describes a flat-color program. getFragmentSource holds the vertex-stage code, which places each
 * position with u_ver_trans and passes u_color on. getVertexSource holds the fragment-stage code,
 * which scales that color by u_alpha. The name accessors tell callers which uniforms and attribute
 * to look up.
 */
package com.ixlevan.video.render.gl.shader;

import com.ixlevan.util.video.TypeMaps;
import com.ixlevan.gl.core.program.ProgramDescriptor;

public class ShaderProgram implements ProgramDescriptor {

    @Override
    public String getName() {
    	return CLASS_NAME;
    }
    
    @Override
    public String getVertexSource() {
    	// All four channels are scaled by u_alpha, so a u_color of (1, 0, 0, 1) with u_alpha 0.5
    	// gives (0.5, 0, 0, 0.5).
    	return "precision mediump float;                                                          \n" + 
			   "uniform float u_alpha;                                                            \n" +
			   "varying vec4 v_color;                                                             \n" +
			   "                                                                                  \n" + 
			   "void main() {                                                                     \n" + 
			   "    gl_FragColor = v_color * u_alpha;                                             \n" +                                             
			   "}                                                                                 \n";
    }
    
    @Override
    public String getFragmentSource() {
    	// u_color is copied into v_color per vertex. Every vertex gets the same value, so the
    	// interpolated color is constant across the shape.
    	return "attribute vec4 a_position;                                                        \n" + 
			   "uniform mat4 u_ver_trans;                                                         \n" + 
			   "uniform vec4 u_color;                                                             \n" +
			   "varying vec4 v_color;                                                             \n" +
			   "varying vec2 v_position;                                                          \n" +
			   "void main() {                                                                     \n" + 
			   "   gl_Position = u_ver_trans * a_position;                                        \n" + 
			   "   v_color = u_color;                                                             \n" +
			   "   v_position = a_position.xy;                                                    \n" + 
			   "}                                                                                 \n";
    }
    
    @Override
    public String getVertexName() {
    	// Must match the matrix uniform declared in the vertex code returned by getFragmentSource.
    	return "u_ver_trans";
    }
    
    @Override
    public String getFragmentName() {
    	return "u_alpha";
    }
    
    public String getColorUniformName() {
    	// The uniform through which the caller sets the flat color.
    	return "u_color";
    }

    @Override
    public String getProgramName() {
    	// Returns the position attribute name, not a program name.
    	return "a_position";
    }
    
    public static final String CLASS_NAME = "com.ixlevan.b.b.a.b.a";

    /**
     * Keyed by the runtime class name, which differs from the CLASS_NAME string that getName
     * returns.
     */
    public static final TypeMaps.RegistryKey<ShaderProgram> REGISTRY_KEY = TypeMaps.RegistryKey.of(ShaderProgram.class.getName());
}
