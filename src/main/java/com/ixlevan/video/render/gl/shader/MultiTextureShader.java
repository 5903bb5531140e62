/*
 * Shared descriptor for programs that read several textures. It supplies the vertex code, the
 * attribute and uniform names, and eight sampler names indexed from 0. Subclasses such as
 * YuvProgram supply the fragment code through getVertexSource.
 */
package com.ixlevan.video.render.gl.shader;

import com.ixlevan.gl.core.program.ProgramDescriptorBase;

public abstract class MultiTextureShader implements ProgramDescriptorBase {

    public String getTextureName(int index) {
        // Valid indices are 0 through 7; any other index throws ArrayIndexOutOfBoundsException.
        return TEXTURE_UNIFORMS[index];
    }
    
    @Override
    public String getName() {
    	return CLASS_NAME;
    }
    
    @Override
    public String getFragmentSource() {
    	// Despite the method name, this is vertex-stage code. Each texcoord becomes (x, y, 1, 1)
    	// and is multiplied by u_tex_trans, so an identity matrix passes (0.25, 0.75) through
    	// unchanged; the position is transformed by u_ver_trans.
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
    	// getVertexName returns the matrix uniform and getProgramName returns the position
    	// attribute, both declared in the vertex code above.
    	return "u_ver_trans";
    }
    
    @Override
    public String getFragmentName() {
        return "u_alpha";
    }
    
    public String getTexcoordName() {
    	return "a_texcoord";
    }

    public String getTexTransName() {
        return "u_tex_trans";
    }

    @Override
    public String getProgramName() {
    	return "a_position";
    }
    
	private static final String[] TEXTURE_UNIFORMS = new String[] { 
	    "u_texture_0", 
        "u_texture_1", 
        "u_texture_2",
        "u_texture_3", 
        "u_texture_4", 
        "u_texture_5",
        "u_texture_6", 
        "u_texture_7"        
	};	
	
	/**
	 * getName returns this value, so subclasses that do not override getName, such as YuvProgram,
	 * share it.
	 */
	public static final String CLASS_NAME = MultiTextureShader.class.getName();
}
