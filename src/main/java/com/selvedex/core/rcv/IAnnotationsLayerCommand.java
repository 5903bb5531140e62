package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAnnotationsLayerCommand {
  /**
   * Type codes start at 2; getType returns one of these five values.
   */
  public static final int TYPE_MOVE_TO = 2;
  public static final int TYPE_LINE_TO = 3;
  public static final int TYPE_LINE_STROKE = 4;
  public static final int TYPE_SET_COLOR_BY_VALUE = 5;
  public static final int TYPE_AUTHOR_CALLOUT = 6;
  /**
   * Tag of the local user
   */
  public static final long TAG_LOCAL_USER = -1;

    /**
     * Get current layer command type.The possible type include the following : TYPE_LINE_STROKE, TYPE_MOVE_TO, TYPE_LINE_TO, TYPE_SET_COLOR_BY_VALUE and TYPE_AUTHOR_CALLOUT.
     * @return IAnnotationsLayerCommandType.
     */
    public abstract int getType();

    /**
     * Get the previous point.
     * @return the previous point of current command
     */
    public abstract int getX();

    /**
     * Get the previous location.
     * @return the previous location of current command
     */
    public abstract int getY();

    /**
     * Get the color id
     * @return the color id of the current client
     */
    public abstract int getColorId();

    /**
     * Get the tag of the user who drew this command
     * @return the tag
     */
    public abstract long getTag();

    /**
     * Get the color of line stroke for current client
     * @return the color of the current client
     */
    public abstract long getColor();

    /**
     * Get the text context
     * Only apply to author callout command
     * @return the name of the current client
     */
    public abstract String getText();

    /**
     * Proxy over one native command; each getter asks the native side, so read only the fields
     * that fit the command type.
     */
    private static final class CppProxy extends IAnnotationsLayerCommand
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected so that no getter forwards an invalid reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Atomic flag makes destroy safe to call from several threads and from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Backup release for commands that were never destroyed explicitly.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getType()
        {
            return native_getType(this.nativeRef);
        }
        private native int native_getType(long _nativeRef);

        @Override
        public int getX()
        {
            return native_getX(this.nativeRef);
        }
        private native int native_getX(long _nativeRef);

        @Override
        public int getY()
        {
            return native_getY(this.nativeRef);
        }
        private native int native_getY(long _nativeRef);

        @Override
        public int getColorId()
        {
            return native_getColorId(this.nativeRef);
        }
        private native int native_getColorId(long _nativeRef);

        @Override
        public long getTag()
        {
            return native_getTag(this.nativeRef);
        }
        private native long native_getTag(long _nativeRef);

        @Override
        public long getColor()
        {
            // Stroke color is a long, unlike getColorId, which returns an int id.
            return native_getColor(this.nativeRef);
        }
        private native long native_getColor(long _nativeRef);

        @Override
        public String getText()
        {
            // Only meaningful for TYPE_AUTHOR_CALLOUT commands, per the getText contract.
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);
    }
}
