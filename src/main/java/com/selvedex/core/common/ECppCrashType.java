package com.selvedex.core.common;

/**
 * This is the list of crash types from native code.
 * <br>
 * SIGSEGV_CRASH: Invalid memory reference <br>
 * SIGILL_CRASH: Illegal Instruction <br>
 * SIGABRT_CRASH: Abort signal from abort function <br>
 */

public enum ECppCrashType {
    /**
     * Each value names the native signal that caused the crash; keep the order, since values map
     * by position.
     */
    SIGSEGV_CRASH,
    SIGILL_CRASH,
    SIGABRT_CRASH
}
