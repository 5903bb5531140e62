/*
 * Declares no methods, so a subclass has nothing to implement.
 */
package com.selvedex.core.common;

public abstract class IJoinNowDataChangeCallBack {
}
