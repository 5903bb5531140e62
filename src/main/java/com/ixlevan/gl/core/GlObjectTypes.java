/*
 * Declares resource categories as shared constants that GPU resource classes return to label what
 * kind of object they hold; for example, VertexBuffer returns bufferType and ShaderProgram returns
 * programType.
 */
package com.ixlevan.gl.core;

public final class GlObjectTypes {

    public static final class ResourceType {
        public final String name;
        public Integer refCount = 0;

        public ResourceType(String name) {
            this.name = name;
        }

        public void acquire() {
        }

        public void release() {
        }
    }

    /**
     * Fields in an interface are implicitly public static final, so each category is one instance,
     * created once and shared by every resource that returns it.
     */
    public static interface ResourceKinds {
        final ResourceType programType = new ResourceType("program");
        final ResourceType surfaceType = new ResourceType("Surface");
        final ResourceType frameBufferType = new ResourceType("FrameBuffer");
        final ResourceType bufferType = new ResourceType("Buffer");
        final ResourceType glContextType = new ResourceType("GL Context");

        /**
         * A member interface of an interface is implicitly public and static, so these texture
         * categories are reached as ResourceKinds.TextureKinds.
         */
        static interface TextureKinds {
            final ResourceType defaultTexture = new ResourceType("DefaultTexture");
            final ResourceType bitmapTexture = new ResourceType("BitmapTexture");
            final ResourceType blankTexture = new ResourceType("BlankTexture");
            final ResourceType yuvPlaneTexture = new ResourceType("YuvPlaneTexture");
            final ResourceType customTexture = new ResourceType("customTexture");
        }
    }

    public static void reset() {
    }
}
