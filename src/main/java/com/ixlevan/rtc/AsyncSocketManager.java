/*
 * Contract to open a socket to a hostname and port, both given as strings, reporting to an
 * ISocketObserver with a caller-supplied long. cancelAsyncSocket takes no arguments.
 */
package com.ixlevan.rtc;

public abstract class AsyncSocketManager {
    public abstract void startAsyncSocket(String hostname, 
                                          String port, 
                                          long userData, 
                                          ISocketObserver socketObserver);

    public abstract void cancelAsyncSocket();
}
