package com.selvedex.core.common;

/**
 * This is the Env Type for switch Env feature
 */
public enum EEnvType {
    /**
     * Switch all Envs
     */
    ENV_ALL,

    /**
     * Switch Env for STABLE/SANDBOX
     */
    ENV_STABLE,

    /**
     * Custom Env ways
     */
    ENV_CUSTOM
}
