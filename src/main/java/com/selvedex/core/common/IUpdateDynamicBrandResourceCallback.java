/*
 * Callback that receives a path string when a dynamic brand resource is updated.
 */
package com.selvedex.core.common;

public abstract class IUpdateDynamicBrandResourceCallback {
    public abstract void onUpdateDynamicBrandResource(String path);
}
