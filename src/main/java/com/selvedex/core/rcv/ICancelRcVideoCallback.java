/*
 * Java-implemented callback reporting success and an error string for an RcVideo cancel.
 */
package com.selvedex.core.rcv;

public abstract class ICancelRcVideoCallback {
  abstract public void onRcVideoCancelled(boolean success,String error);
}
