/*
 * Program descriptor that also supplies uniform and attribute source strings.
 */
package com.ixlevan.gl.core.program;

public interface ExtendedProgramDescriptor extends ProgramDescriptor {

    String getUniformSource();

    String getAttribSource();
}
