/*
 * Subtype of ProgramDescriptor that adds no members of its own.
 */
package com.ixlevan.gl.core.program;

public interface ProgramDescriptorBase extends ProgramDescriptor{
}
