package com.poly.polyos.service;

import com.poly.polyos.IPolyService;

/**
 * {@link ServiceFactory} provides the appropriate {@link IServiceConnector} implementations for
 * connecting with the {@link com.poly.polyos.IPolyService}
 *
 */
public final class ServiceFactory {

    /**
     * Returns {@link IServiceConnector} that connects directly with the service
     *
     * @return {@link IServiceConnector}
     */
    public static IServiceConnector<IPolyService> getService() {
        // Returns a new, unconnected instance on every call; the caller must call connect and
        // later destroy.
        return new PolyOsServiceConnector();
    }

    /**
     * Returns {@link IServiceConnector} to be used for the controller proxy
     *
     * @return {@link IServiceConnector}
     */
    public static IServiceConnector<IPolyService> getControllerProxy() {
        // Also a new instance per call, for use when acting as the controller proxy.
        return new PolyOsMrServiceConnector();
    }

}
