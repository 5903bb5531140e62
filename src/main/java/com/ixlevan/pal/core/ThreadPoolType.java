package com.ixlevan.pal.core;

/**
 * 线程池类型
 */
public enum ThreadPoolType {

    /**
     * None
     */
    NONE,

    /**
     * Main
     */
    MAIN,

    /**
     * Serial
     */
    SERIAL,

    /**
     * Concurrency
     */
    CONCURRENCY,

    /**
     * Database
     */
    DATABASE;


    }
