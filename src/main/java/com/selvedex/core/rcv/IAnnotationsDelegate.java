package com.selvedex.core.rcv;

/**
 * This is the delegate for getting the annotation UI notification.
 * Only a single delegate is used for all the notifications from the annotation controller.
 **/
public abstract class IAnnotationsDelegate {

    /**
     * The UI should do a complete refresh and call getLayerCommands etc.
     * This is really expensive, should be used infrequently for bundle operations like undo, redo, etc.
     */
    public abstract void onReload();

    /**
     * The new received data arrived.
     * This is received when the local user draws some objects, and synchronized back from server.
     * Note that onNewData is called after the data is arrived from the server, so it's always AFTER onChange for the local user.
     * UI should remove the current active path and draw all paths that have the same tag from the layers.
     */
    public abstract void onNewdata();

    /**
    * The UI will receive the notification that the local user is changed.
    * This is received when the local user changes his/her current path and layers.
    * UI should be invalidated and redrawn.
    * similar to drawings tools like photoshop, UI shall keep a proto workingpath.
    * when a new message arrived, a layer should be refetched for the same tag of this layer.
    */
    public abstract void onChange();

    /**
     * Invalidate part of image.
     * @param curprogress the ack curprogress
     * @param totalprogress the ack totalprogress
     */
    public abstract void onInvalidate(long curprogress, float totalprogress);
    
    
}
