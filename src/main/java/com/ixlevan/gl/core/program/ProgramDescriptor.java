/*
 * Supplies vertex and fragment shader sources, together with names for each shader and for the
 * program.
 */
package com.ixlevan.gl.core.program;

import com.ixlevan.gl.core.Named;

public interface ProgramDescriptor extends Named {

    String getVertexSource();

    String getFragmentSource();

    String getVertexName();

    String getFragmentName();

    String getProgramName();
}
