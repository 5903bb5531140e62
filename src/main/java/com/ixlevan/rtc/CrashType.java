package com.ixlevan.rtc;

/* used to trigger test crashes of the app */
public enum CrashType {
    /**
     * Each value names the POSIX signal that the test crash raises.
     */
    SIGABRT_CRASH,
    SIGFPE_CRASH,
    SIGILL_CRASH,
    SIGSEGV_CRASH,
}
