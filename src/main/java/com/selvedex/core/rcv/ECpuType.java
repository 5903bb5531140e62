/*
 * Six CPU architecture values: three x86 variants and three ARM.
 */
package com.selvedex.core.rcv;

public enum ECpuType {
    X86,
    X64,
    X86_64,
    ARM,
    ARM_V7A,
    ARM_V8A
}
