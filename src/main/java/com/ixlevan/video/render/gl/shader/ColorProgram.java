/*
 * Samples an external OES texture through samplerExternalOES. It inherits TextureProgram's vertex
 * code and uniform names, and has its own name and registry key.
 */
package com.ixlevan.video.render.gl.shader;

import com.ixlevan.util.video.TypeMaps;

public class ColorProgram extends TextureProgram {

    @Override
    public String getName() {
        // Returns CLASS_NAME2 rather than the inherited CLASS_NAME, so this program is named apart
        // from TextureProgram.
        return CLASS_NAME2;
    }

    @Override
    public String getVertexSource() {
        // Despite the method name, this is fragment-stage code: it requires the OES external image
        // extension and multiplies the sampled color, alpha included, by u_alpha.
        return "#extension GL_OES_EGL_image_external : require                                    \n" +
               "precision mediump float;                                                          \n" + 
               "uniform float u_alpha;                                                            \n" +
               "uniform samplerExternalOES u_texture;                                             \n" +
               "varying vec2 v_tcd;                                                               \n" +
               "                                                                                  \n" + 
               "void main() {                                                                     \n" + 
               "    gl_FragColor = texture2D(u_texture, v_tcd) * u_alpha;                         \n" +   
               "}                                                                                 \n";     
    }        
    
    public static final String CLASS_NAME2 = "com.ixlevan.b.b.a.b.c";

    /**
     * Keyed by the class's runtime name, not by CLASS_NAME2.
     */
    public static final TypeMaps.RegistryKey<ColorProgram> REGISTRY_KEY2 = TypeMaps.RegistryKey.of(ColorProgram.class.getName());
	
}
